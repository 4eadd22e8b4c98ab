// Stand-in for the app's backend, which can't be had: the merchant endpoints (application and deposit,
// merchant centre, withdrawal, collection code, delivery orders), scan and pay, my assets (recharge,
// withdrawal, bank cards, balance log) and the agent application, that HomeModel and PersonalModel call.
package stubs.server

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

/** A PNG of a QR code holding [text]. */
fun qrPng(text: String): ByteArray {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

class MerchantApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/merchantWillMoveInto" to ::merchantWillMoveInto,
        "/api/aalipay/pledgeOrderPlace" to { r -> ok(aliPay(pledgeShop(r).id, s.system.str("cash_deposit"))) },
        "/api/wechat/pledgeOrderPlace" to { r -> ok(wxPay(pledgeShop(r).id)) },
        "/api/Merchant/businessSituation" to ::businessSituation,
        "/api/Merchant/merchantsWithdrawal" to ::merchantsWithdrawal,
        "/api/Merchant/gathering" to ::gathering,
        "/api/Merchant/getOrderData" to ::collect,
        "/api/user/getUserPayQr" to ::getUserPayQr,
        "/api/user/getOrderData" to ::payShop,
        "/api/merchant/getMyOrderList" to ::getMyOrderList,
        "/api/merchant/saveStatus" to ::saveStatus,
        "/api/order/delOrder" to ::delOrder,
        "/api/Recharge/getRechargeList" to { _ -> ok(s.recharges) },
        "/api/Recharge/voucherCenter" to ::voucherCenter,
        "/api/aalipay/topUpOrder" to { r -> ok(aliPay(topUp(r).id, topUp(r).price)) },
        "/api/wechat/topUpOrder" to { r -> ok(wxPay(topUp(r).id)) },
        "/api/user/userWithdraw" to ::userWithdraw,
        "/api/user/addBank" to ::addBank,
        "/api/index/getBank" to { _ -> ok(s.banks) },
        "/api/user/getBalanceLog" to ::getBalanceLog,
        "/api/index/getAgentArea" to ::getAgentArea,
        "/api/user/applyAgency" to ::applyAgency,
    )

    /** A recharge order placed by voucherCenter, paid by billing (which ends unpaid here). */
    class TopUp(val id: Int, val userId: Int, val rechargeId: Int, val price: String)

    private val topUps = ArrayList<TopUp>()
    /** payer_token -> (user id, code) of the users' pay codes; pos_token -> shop id of the collection codes. */
    private val payCodes = HashMap<String, Pair<Int, String>>()
    private val posTokens = HashMap<String, Int>()
    /** Agent applications: user id -> area id. */
    private val agents = LinkedHashMap<Int, String>()

    /** The fields of the form, code (SMS to tel), two Base64 photos, lng/lat, sheng_id/city_id/area_id -> data: {id} of the shop. */
    fun merchantWillMoveInto(r: JsonObject): Reply {
        val user = s.userOf(r)
        if (s.shopOf(user) != null) fail("您已提交过入驻申请")
        val required = linkedMapOf("legal" to "请输入法人姓名", "shop_title" to "请输入商户名称", "address" to "请选择地址",
            "address_info" to "请输入详细地址", "id_card" to "请输入身份证号", "tel" to "请输入手机号", "shop_title_img" to "请上传门店照片",
            "license" to "请上传营业执照", "lng" to "请选择定位", "lat" to "请选择定位", "area_id" to "请选择地址")
        for ((key, msg) in required) if (r.str(key).isBlank()) fail(msg)
        s.checkSmsCode(r.str("tel"), r.str("code").trim())
        val shop = Shop()
        shop.id = (s.shops.maxOfOrNull { it.id } ?: 0) + 1
        shop.userId = user.id
        shop.title = r.str("shop_title")
        shop.img = s.store(Base64.getMimeDecoder().decode(r.str("shop_title_img")))
        s.store(Base64.getMimeDecoder().decode(r.str("license")))
        shop.legal = r.str("legal")
        shop.tel = r.str("tel")
        shop.idCard = r.str("id_card")
        shop.address = r.str("address")
        shop.addressInfo = r.str("address_info")
        shop.bank = r.str("bank")
        shop.bankId = r.str("bank_id")
        shop.longitude = r.str("lng")
        shop.latitude = r.str("lat")
        s.shops.add(shop)
        s.useSmsCode(r.str("tel"))
        return ok(mapOf("id" to shop.id.toString()), "提交成功")
    }

    /** order_id: the user's own shop whose deposit is still owed. */
    private fun pledgeShop(r: JsonObject): Shop {
        val shop = s.shopById(r.int("order_id") ?: 0)
        if (shop == null || shop.userId != s.userOf(r).id) fail("入驻申请不存在")
        if (shop.isPay == "1") fail("押金已支付")
        return shop
    }

    /** Billing: the Alipay order string of an order; paying it is Alipay's work, so the order stays unpaid. */
    private fun aliPay(id: Int, amount: String) =
        "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=HN$id${System.currentTimeMillis()}&total_amount=$amount&sign_type=RSA2"

    /** Billing: the WeChat pay parameters of an order (WxPayEntity), likewise unpaid. */
    private fun wxPay(id: Int) = mapOf("appid" to "wx0000000000000000", "partnerid" to "1500000000",
        "prepayid" to "wx$id${System.currentTimeMillis()}", "noncestr" to UUID.randomUUID().toString().take(16),
        "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package" to "Sign=WXPay", "sign" to UUID.randomUUID().toString())

    /** The user's shop with its deposit paid. */
    private fun merchant(r: JsonObject): Shop {
        val shop = s.shopOf(s.userOf(r))
        if (shop == null || shop.isPay != "1") fail("您还不是商家")
        return shop
    }

    private fun ordersOf(shop: Shop) = s.orders.filter { it.shopId == shop.id && it.status != "1" && it.status != "9" }

    /** star_time, end_time ("yyyy-MM-dd") -> data: turnover, order_count (orders), cash_amount, number_orders (collections). */
    fun businessSituation(r: JsonObject): Reply {
        val shop = merchant(r)
        val day = SimpleDateFormat("yyyy-MM-dd")
        val from = day.parse(r.str("star_time")).time / 1000
        val to = day.parse(r.str("end_time")).time / 1000 + 86400
        val taken = s.takings.filter { it.shopId == shop.id && it.time in from until to }
        val orders = ordersOf(shop).filter { it.addTime.take(10) in r.str("star_time")..r.str("end_time") }
        val cash = taken.fold(BigDecimal.ZERO) { sum, t -> sum + t.amount }
        return ok(mapOf("turnover" to (cash + orders.fold(BigDecimal.ZERO) { sum, o -> sum + o.totalAmount }).toPlainString(),
            "order_count" to orders.size.toString(), "cash_amount" to cash.toPlainString(), "number_orders" to taken.size.toString()))
    }

    private fun amount(r: JsonObject, key: String): BigDecimal {
        val value = r.str(key).trim().toBigDecimalOrNull()
        if (value == null || value.signum() <= 0) fail("请输入正确的金额")
        return value
    }

    /** price, bank, bank_id, bank_tel, bank_name: out of the shop's withdrawable money. */
    fun merchantsWithdrawal(r: JsonObject): Reply {
        val shop = merchant(r)
        val price = amount(r, "price")
        if (r.str("bank_id").isBlank()) fail("请先绑定银行卡")
        if (price > shop.money) fail("提现金额超过可提现余额")
        shop.money -= price
        return ok(msg = "提现申请已提交")
    }

    /** -> data: the URL of the shop's collection code, which users scan to pay it. */
    fun gathering(r: JsonObject): Reply {
        val shop = merchant(r)
        val token = posTokens.entries.firstOrNull { it.value == shop.id }?.key ?: UUID.randomUUID().toString().also { posTokens[it] = shop.id }
        val code = mapOf("pos_id" to shop.id.toString(), "pos_token" to token, "shop_title" to shop.title, "shop_title_img" to shop.img)
        return ok(s.store(qrPng(com.google.gson.Gson().toJson(code))))
    }

    /** -> data: the URL of the user's pay code, which a merchant scans to collect; a new code each time. */
    fun getUserPayQr(r: JsonObject): Reply {
        val user = s.userOf(r)
        payCodes.values.removeIf { it.first == user.id }
        val token = UUID.randomUUID().toString()
        val code = String.format("%06d", (0..999999).random())
        payCodes[token] = user.id to code
        return ok(s.store(qrPng(com.google.gson.Gson().toJson(mapOf("payer_token" to token, "code" to code)))))
    }

    /** payer_token, code, pay_sum, pay_type "1": the merchant collects pay_sum from the payer's balance. */
    fun collect(r: JsonObject): Reply {
        val shop = merchant(r)
        val (payerId, code) = payCodes[r.str("payer_token")] ?: fail("付款码已失效")
        if (code != r.str("code")) fail("付款码已失效")
        val sum = amount(r, "pay_sum")
        s.book(s.userById(payerId)!!, 1, -sum, "付款给${shop.title}", "付款人余额不足")
        payCodes.remove(r.str("payer_token"))
        shop.money += sum
        shop.totalMoney += sum
        s.takings.add(Takings(shop.id, payerId, sum, System.currentTimeMillis() / 1000))
        return ok(msg = "收款成功")
    }

    /** pos_id, pos_token, pay_sum, pay_type "3", jindou, coupon_id -> data: {wxpay_data}: billing, unpaid. */
    fun payShop(r: JsonObject): Reply {
        s.userOf(r)
        val shopId = posTokens[r.str("pos_token")]
        if (shopId == null || shopId.toString() != r.str("pos_id")) fail("收款码不正确")
        val sum = amount(r, "pay_sum")
        return ok(mapOf("wxpay_data" to wxPay(shopId), "alipay_data" to aliPay(shopId, sum.toPlainString())))
    }

    /** type (the app sends "2") -> data: {stay_the, off_the_stocks, list}: the shop's paid orders, newest first. */
    fun getMyOrderList(r: JsonObject): Reply {
        val orders = ordersOf(merchant(r)).filter { it.id !in hidden }.sortedByDescending { it.id }
        val list = orders.map { o ->
            mapOf("id" to o.id.toString(), "orderno" to o.orderno, "good_count" to o.lines.sumOf { it.num }.toString(),
                "total_amount" to o.totalAmount.toPlainString(), "status" to o.status,
                "good_imgs" to o.lines.map { s.goodsById(it.goodsId)?.img ?: "" })
        }
        return ok(mapOf("stay_the" to orders.count { it.status == "2" }.toString(),
            "off_the_stocks" to orders.count { it.status != "2" }.toString(), "list" to list))
    }

    private fun shopOrder(r: JsonObject): Order {
        val shop = merchant(r)
        return s.orders.firstOrNull { it.id == r.int("order_id") && it.shopId == shop.id } ?: fail("订单不存在")
    }

    /** order_id, status "3", delivery_id (tracking number), delivery_name (courier code): ships a paid order. */
    fun saveStatus(r: JsonObject): Reply {
        val order = shopOrder(r)
        if (r.str("status") != "3") fail("订单状态错误")
        if (order.status != "2") fail("该订单不能发货")
        val courier = s.couriers.firstOrNull { it.code == r.str("delivery_name") } ?: fail("请选择物流公司")
        if (r.str("delivery_id").isBlank()) fail("请输入快递单号")
        order.deliveryName = courier.name
        order.deliveryId = r.str("delivery_id")
        order.status = "3"
        return ok(msg = "发货成功")
    }

    /** order_id: a shipped or finished order leaves the shop's list (the buyer keeps it). */
    fun delOrder(r: JsonObject): Reply {
        val order = shopOrder(r)
        if (order.status == "2") fail("待发货订单不能删除")
        hidden.add(order.id)
        return ok(msg = "删除成功")
    }

    /** Orders the merchant deleted from the delivery list. */
    private val hidden = HashSet<Int>()

    private fun topUp(r: JsonObject): TopUp {
        val user = s.userOf(r)
        return topUps.firstOrNull { it.id == r.int("order_id") && it.userId == user.id } ?: fail("订单不存在")
    }

    /** recharge_id, pay_type ("10" Alipay, "20" WeChat): places a recharge order -> data: its pay parameters. */
    fun voucherCenter(r: JsonObject): Reply {
        val user = s.userOf(r)
        val recharge = s.recharges.firstOrNull { it.str("id") == r.str("recharge_id") } ?: fail("充值金额不存在")
        val order = TopUp(topUps.size + 1, user.id, recharge.int("id")!!, recharge.str("pay_price"))
        return when (r.str("pay_type")) {
            "10" -> ok(mapOf("pay_str" to aliPay(order.id, order.price))).also { topUps.add(order) }
            "20" -> ok(wxPay(order.id)).also { topUps.add(order) }
            else -> fail("请选择支付方式")
        }
    }

    /** price, bank, bank_id, bank_tel, bank_name: out of the balance, at least min_withdraw_amount. */
    fun userWithdraw(r: JsonObject): Reply {
        val user = s.userOf(r)
        val price = amount(r, "price")
        if (r.str("bank_id").isBlank()) fail("请先绑定银行卡")
        val min = s.system.str("min_withdraw_amount").toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (price < min) fail("最低提现金额${min.toPlainString()}元")
        s.book(user, 1, -price, "提现到${r.str("bank_name")}", "提现金额超过余额")
        return ok(msg = "提现申请已提交")
    }

    /** bank, bank_id, bank_tel, bank_name: binds the user's card. */
    fun addBank(r: JsonObject): Reply {
        val user = s.userOf(r)
        if (s.banks.none { it.str("bank_name") == r.str("bank_name") }) fail("请选择银行")
        if (r.str("bank").isBlank()) fail("请输入开户行")
        if (!Regex("\\d{12,19}").matches(r.str("bank_id"))) fail("银行卡号不正确")
        if (r.str("bank_tel").isBlank()) fail("请输入预留手机号")
        user.bank = r.str("bank")
        user.bankId = r.str("bank_id")
        user.bankTel = r.str("bank_tel")
        user.bankName = r.str("bank_name")
        return ok(msg = "绑定成功")
    }

    /** type "1" income, "2" expense, else all -> data: the balance ledger, newest first (GoldCountEntity). */
    fun getBalanceLog(r: JsonObject): Reply {
        val user = s.userOf(r)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val lines = s.ledger.filter { it.userId == user.id && it.currency == 1 }.filter {
            when (r.str("type")) { "1" -> it.num.signum() > 0; "2" -> it.num.signum() < 0; else -> true }
        }.sortedByDescending { it.id }
        return ok(lines.map {
            mapOf("id" to it.id, "user_id" to it.userId, "type" to if (it.num.signum() > 0) 1 else 2, "currency" to 1,
                "num" to it.num.abs().toPlainString(), "info" to it.info, "before" to it.before.toPlainString(),
                "after" to it.after.toPlainString(), "add_time" to time.format(it.time * 1000))
        })
    }

    /** type, superior_id ("0" the provinces) -> data: [{id, title}] of the areas under it. */
    fun getAgentArea(r: JsonObject): Reply {
        val id = r.str("superior_id")
        val areas = if (id == "0") s.areas else {
            s.areas.firstOrNull { it.id == id }?.cityList
                ?: s.areas.flatMap { it.cityList ?: emptyList() }.firstOrNull { it.id == id }?.distinctList ?: emptyList()
        }
        return ok(areas.map { mapOf("id" to it.id.toInt(), "title" to it.name) })
    }

    /** type (2 province, 3 city, 4 district), agency_name, sex, area_id, bank, card, tel, code: one application per user and area. */
    fun applyAgency(r: JsonObject): Reply {
        val user = s.userOf(r)
        if (user.id in agents) fail("您已提交过代理申请，请勿重复申请")
        val level = when (r.str("type")) {
            "2" -> s.areas
            "3" -> s.areas.flatMap { it.cityList ?: emptyList() }
            "4" -> s.areas.flatMap { it.cityList ?: emptyList() }.flatMap { it.distinctList ?: emptyList() }
            else -> fail("请选择代理类型")
        }
        if (level.none { it.id == r.str("area_id") }) fail("请选择代理区域")
        if (r.str("area_id") in agents.values) fail("该区域已有代理")
        if (r.str("agency_name").isBlank() || r.str("card").isBlank()) fail("请填写完整信息")
        s.checkSmsCode(r.str("tel"), r.str("code").trim())
        s.useSmsCode(r.str("tel"))
        agents[user.id] = r.str("area_id")
        return ok(msg = "申请已提交，请等待审核")
    }
}
