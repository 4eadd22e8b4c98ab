// Stand-in for the app's backend, which can't be had: the order endpoints (place, pay, my orders,
// status changes, returns and after-sales, pre-orders, couriers) that model/GoCarModel.kt and
// model/PersonalModel.kt call. Orders are in State.orders; WeChat and Alipay are billing and end unpaid.
package stubs.server

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.imageio.ImageIO

class OrderApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/order/placeOnOrder" to ::placeOnOrder,
        "/api/order/orderPay" to ::orderPay,
        "/api/Wechat/onlineorderplace" to ::wechatPlace,
        "/api/Aalipay/onlineorderplace" to ::alipayPlace,
        "/api/aalipay/behalfOrderPlace" to { r -> behalf(r, "alipay") },
        "/api/wechat/behalfOrderPlace" to { r -> behalf(r, "wechat") },
        "/api/order/uploadPayment" to ::uploadPayment,
        "/api/order/getOrderList" to ::getOrderList,
        "/api/order/getOrderInfo" to ::getOrderInfo,
        "/api/order/orderStatus" to ::orderStatus,
        "/api/order/orderCount" to ::orderCount,
        "/api/order/orderSales" to ::orderSales,
        "/api/order/getExplainList" to ::getExplainList,
        "/api/order/explainInfo" to ::explainInfo,
        "/api/order/cancel" to ::cancel,
        "/api/order/delRecordOrder" to ::delRecordOrder,
        "/api/order/user_documents" to ::userDocuments,
        "/api/index/getLogistics" to ::getLogistics,
        "/api/order/orderAnce" to ::orderAnce,
        "/api/order/orderAnceList" to ::orderAnceList,
    )

    /**
     * place_type "1": the cart lines cart_ids; "2": good_id with spec (a spec key) and num, or the
     * pre-order reserve_id. delivery_type "2" with address_id, "1" with pick_name and pick_tel;
     * coupon_id (a coupon of getUserCouponList), remark, pay_type. Stock is taken, the cart lines
     * removed, the coupon used; pay_type "1" pays from the balance at once. -> data: the order id.
     */
    fun placeOnOrder(r: JsonObject): Reply {
        val user = s.userOf(r)
        val reservation = s.reservations.firstOrNull { it.userId == user.id && it.orderId == 0 && it.id == r.int("reserve_id") }
        val cartLines = if (r.str("place_type") == "1") {
            val ids = r.getAsJsonArray("cart_ids")?.map { it.asString.toIntOrNull() } ?: emptyList()
            s.cartOf(user).filter { it.id in ids }.ifEmpty { fail("请选择商品") }
        } else emptyList()
        val wanted = if (r.str("place_type") == "1") {
            cartLines.map { Triple(s.goodsById(it.goodsId) ?: fail("商品不存在"), it.spec, it.num) }
        } else {
            val g = s.goodsById(reservation?.goodsId ?: r.int("good_id")) ?: fail("商品不存在")
            val spec = reservation?.spec ?: r.str("spec").takeIf { it in g.spec.stock } ?: g.defaultKey
            listOf(Triple(g, spec, reservation?.num ?: r.int("num") ?: 0))
        }
        for ((g, spec, num) in wanted) {
            if (num < 1) fail("商品数量不可为空")
            if (g.stockOf(spec) < num) fail("${g.title}库存不足")
        }
        val order = Order(s.orders.size + 1, orderno(s.orders.size + 1), user.id, wanted[0].first.shopId,
            wanted.map { (g, spec, num) -> OrderLine(g.id, g.shopId, spec, num, BigDecimal(g.priceOf(spec))) })
        order.deliveryType = r.str("delivery_type")
        if (order.deliveryType == "1") {
            if (r.str("pick_name").isBlank() || r.str("pick_tel").isBlank()) fail("请输入提货人姓名和电话")
            order.pickName = r.str("pick_name")
            order.pickTel = r.str("pick_tel")
        } else {
            order.address = s.addressOf(user, r.int("address_id"))
        }
        order.goodsAmount = order.lines.fold(BigDecimal.ZERO) { sum, l -> sum + l.price * BigDecimal(l.num) }
        val coupon = if (r.str("coupon_id").isEmpty()) null else
            s.userCoupons.firstOrNull { it.uid == user.id && it.id == r.int("coupon_id") && it.status == "0" } ?: fail("优惠券不可用")
        if (coupon != null) {
            val issue = s.coupons.first { it.id == coupon.cid }
            if (order.goodsAmount < issue.useMinPrice) fail("订单金额未满${issue.useMinPrice.toPlainString()}元，不可使用优惠券")
            order.couponId = coupon.id
            order.discount = issue.couponPrice
        }
        val satisfy = s.system.get("order_satisfy_num")?.asBigDecimal ?: BigDecimal.ZERO
        order.postage = if (order.goodsAmount > satisfy) BigDecimal.ZERO else s.system.get("order_postage")?.asBigDecimal ?: BigDecimal.ZERO
        order.totalAmount = (order.goodsAmount - order.discount).max(BigDecimal.ZERO) + order.postage
        order.payType = r.str("pay_type")
        if (order.payType == "1" && user.balance < order.totalAmount) fail("余额不足")
        order.remark = r.str("remark")
        order.addTime = now()
        order.orderType = s.shopTypeOf(wanted[0].first).toInt()
        reservation?.orderId = order.id
        for ((g, spec, num) in wanted) {
            g.spec.stock[spec] = g.stockOf(spec) - num
            g.saleNum += num
            user.orderedGoods.remove(g.id)
            user.orderedGoods.add(0, g.id)
        }
        s.carts.removeAll(cartLines)
        coupon?.status = "1"
        coupon?.useTime = now()
        s.orders.add(order)
        if (order.payType == "1") payByBalance(user, order)
        return ok(order.id.toString(), "下单成功")
    }

    /** order_id, pay_type: "1" pays from the balance; "2"/"5" -> data.alipay_data, "3"/"4" -> data.wxpay_data (OrderPayEntity). */
    fun orderPay(r: JsonObject): Reply {
        val user = s.userOf(r)
        val order = unpaid(user, r)
        return when (r.str("pay_type")) {
            "1" -> {
                payByBalance(user, order)
                ok(msg = "支付成功")
            }
            "2", "5" -> ok(mapOf("alipay_data" to unpaidPayParams(order.orderno, order.totalAmount)["pay_str"]))
            "3", "4" -> ok(mapOf("wxpay_data" to unpaidPayParams(order.orderno, order.totalAmount) - "pay_str"))
            else -> fail("请选择支付方式")
        }.also { order.payType = r.str("pay_type") }
    }

    /** token, order_id (an unpaid order, else an unpaid team order as GroupConfirmOrderActivity sends it) -> data: the WeChat pay parameters (WxPayEntity). */
    fun wechatPlace(r: JsonObject): Reply {
        val user = s.userOf(r)
        val team = s.makeOrders.firstOrNull { it.id == r.int("order_id") && it.userId == user.id && it.state == 0 }
        if (team != null && s.orders.none { it.id == team.id && it.userId == user.id && it.status == "1" })
            return ok(unpaidPayParams(team.orderno, team.amount) - "pay_str")
        val order = unpaid(user, r)
        return ok(unpaidPayParams(order.orderno, order.totalAmount) - "pay_str")
    }

    /** token, order_id -> data: the Alipay order string. */
    fun alipayPlace(r: JsonObject): Reply {
        val order = unpaid(s.userOf(r), r)
        return ok(unpaidPayParams(order.orderno, order.totalAmount)["pay_str"])
    }

    /** order_id -> data: the URL of a QR code image of the order's pay-for-me link, for another person to pay by [via]. */
    fun behalf(r: JsonObject, via: String): Reply {
        val order = unpaid(s.userOf(r), r)
        val link = "${s.baseUrl}/pay/behalf?orderno=${order.orderno}&via=$via&amount=${order.totalAmount.toPlainString()}"
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return ok(s.store(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()))
    }

    /** order_id, pay_img (a Base64 image of the transfer): the order waits for review. */
    fun uploadPayment(r: JsonObject): Reply {
        val order = unpaid(s.userOf(r), r)
        val bytes = try {
            Base64.getMimeDecoder().decode(r.str("pay_img").substringAfter("base64,"))
        } catch (e: IllegalArgumentException) {
            fail("凭证图片格式错误")
        }
        if (bytes.isEmpty()) fail("请上传转账凭证")
        order.payType = "8"
        order.payImg = s.store(bytes)
        return ok(msg = "凭证已提交，请等待审核")
    }

    /** type "all" or a status "1".."4" -> data: the user's orders, newest first (OrderListEntity). */
    fun getOrderList(r: JsonObject): Reply {
        val user = s.userOf(r)
        val type = r.str("type")
        return ok(s.orders.filter { it.userId == user.id && (type == "all" || it.status == type) }.reversed().map {
            linkedMapOf(
                "id" to it.id.toString(), "orderno" to it.orderno, "good_count" to it.lines.sumOf { l -> l.num }.toString(),
                "total_amount" to it.totalAmount.toPlainString(), "status" to it.status,
                "good_imgs" to it.lines.map { l -> s.goodsById(l.goodsId)?.img ?: "" },
            )
        })
    }

    /** order_id -> data: the order with its goods, address or pick-up contact (OrderInfoEntity); for its buyer or its shop's merchant. */
    fun getOrderInfo(r: JsonObject): Reply {
        val user = s.userOf(r)
        val o = s.orders.firstOrNull { it.id == r.int("order_id") && s.shopById(it.shopId)?.userId == user.id } ?: own(user, r.int("order_id"))
        return ok(linkedMapOf(
            "id" to o.id.toString(), "orderno" to o.orderno, "status" to o.status,
            "pay_type" to (o.payType.toIntOrNull() ?: 0), "delivery_type" to (o.deliveryType.toIntOrNull() ?: 0),
            "order_type" to o.orderType, "total_amount" to o.totalAmount.toPlainString(), "add_time" to o.addTime,
            "remark" to o.remark, "delivery_name" to o.deliveryName, "delivery_id" to o.deliveryId,
            "extract" to mapOf("pick_name" to o.pickName, "pick_tel" to o.pickTel),
            "address" to o.address?.let { mapOf("name" to it.name, "phone" to it.phone, "sca_name" to it.scaName, "address" to it.address) },
            "goods_list" to o.lines.map { l ->
                val g = s.goodsById(l.goodsId)
                mapOf("goods_id" to l.goodsId.toString(), "img" to (g?.img ?: ""), "title" to (g?.title ?: ""),
                    "spec" to (g?.specText(l.spec) ?: ""), "num" to l.num.toString())
            },
        ))
    }

    /**
     * order_id, status: "9" cancels an unpaid order (stock and coupon given back), "4" confirms the
     * receipt of a shipped one, "5" evaluates a received one (content, socre, imgs).
     */
    fun orderStatus(r: JsonObject): Reply {
        val o = own(s.userOf(r), r.int("order_id"))
        val to = r.str("status")
        val from = when (to) {
            "9" -> "1"
            "4" -> "3"
            "5" -> "4"
            else -> fail("订单状态错误")
        }
        if (o.status != from) fail("订单当前状态不可操作")
        when (to) {
            "9" -> {
                for (l in o.lines) s.goodsById(l.goodsId)?.let { it.spec.stock[l.spec] = it.stockOf(l.spec) + l.num }
                s.userCoupons.firstOrNull { it.id == o.couponId }?.status = "0"
            }
            "5" -> {
                if (r.str("content").isBlank()) fail("请输入评价内容")
                o.content = r.str("content")
                o.score = r.str("socre")
            }
        }
        o.status = to
        return ok(msg = when (to) {
            "9" -> "订单已取消"
            "4" -> "已确认收货"
            else -> "评价成功"
        })
    }

    /** -> data: {s1..s4 the orders to pay, to ship, to receive, to evaluate; s5 the open after-sales} (OrderNumEntity). */
    fun orderCount(r: JsonObject): Reply {
        val user = s.userOf(r)
        val mine = s.orders.filter { it.userId == user.id }
        val counts = linkedMapOf<String, Int>()
        for (st in 1..4) counts["s$st"] = mine.count { it.status == st.toString() }
        counts["s5"] = s.afterSales.count { a -> a.status in listOf(-1, -4, -5) && mine.any { it.id == a.orderId } }
        return ok(counts)
    }

    /**
     * order_id, refund_reason_wap_explain, imgs: a return of a paid order; one not shipped yet waits
     * for review (-1), shipped goods first want the return's tracking number (-5).
     */
    fun orderSales(r: JsonObject): Reply {
        val o = own(s.userOf(r), r.int("order_id"))
        if (o.status !in listOf("2", "3", "4")) fail("该订单不可退货")
        if (s.afterSales.any { it.orderId == o.id && it.status in listOf(-1, -4, -5) }) fail("该订单已申请售后")
        if (r.str("refund_reason_wap_explain").isBlank()) fail("请输入退货原因")
        val imgs = r.getAsJsonArray("imgs")?.map { it.asString } ?: emptyList()
        val a = AfterSale(s.afterSales.size + 1, o.id, r.str("refund_reason_wap_explain"), imgs)
        a.status = if (o.status == "2") -1 else -5
        s.afterSales.add(a)
        return ok(msg = "退货申请已提交")
    }

    /** type "all" -> data: the user's after-sales records, newest first (AfterSerViceEntity). */
    fun getExplainList(r: JsonObject): Reply {
        val user = s.userOf(r)
        return ok(s.afterSales.reversed().mapNotNull { a ->
            val o = s.orders.first { it.id == a.orderId }
            if (o.userId != user.id) return@mapNotNull null
            linkedMapOf(
                "id" to a.id.toString(), "orderno" to o.orderno, "good_count" to o.lines.sumOf { it.num }.toString(),
                "total_amount" to o.totalAmount.toPlainString(), "status" to a.status,
                "shop_imgs" to o.lines.map { l -> s.goodsById(l.goodsId)?.img ?: "" },
            )
        })
    }

    /** record_id -> data: {goods_list} of the returned order (AfterServiceDetailsEntity). */
    fun explainInfo(r: JsonObject): Reply {
        val o = s.orders.first { it.id == record(s.userOf(r), r).orderId }
        return ok(mapOf("goods_list" to o.lines.map { l ->
            val g = s.goodsById(l.goodsId)
            mapOf("img" to (g?.img ?: ""), "title" to (g?.title ?: ""), "spec" to (g?.specText(l.spec) ?: ""), "num" to l.num.toString())
        }))
    }

    /** record_id: an open return is withdrawn (-7). */
    fun cancel(r: JsonObject): Reply {
        val a = record(s.userOf(r), r)
        if (a.status !in listOf(-1, -5)) fail("该售后不可撤销")
        a.status = -7
        return ok(msg = "已撤销售后申请")
    }

    /** record_id: a finished, rejected or withdrawn record is deleted. */
    fun delRecordOrder(r: JsonObject): Reply {
        val a = record(s.userOf(r), r)
        if (a.status !in listOf(-2, -3, -7)) fail("该售后记录不可删除")
        s.afterSales.remove(a)
        return ok(msg = "删除成功")
    }

    /** record_no (the tracking number of the goods sent back), record_id: the return then waits for review. */
    fun userDocuments(r: JsonObject): Reply {
        val a = record(s.userOf(r), r)
        if (a.status != -5) fail("该售后无需填写物流单号")
        if (r.str("record_no").isBlank()) fail("请输入物流单号")
        a.trackingNo = r.str("record_no")
        a.status = -1
        return ok(msg = "提交成功")
    }

    /** -> data: the couriers [{id, code, name}] (EDeliveryEntity). */
    fun getLogistics(r: JsonObject): Reply {
        s.userOf(r)
        return ok(s.couriers)
    }

    /** goods_id, address_id, num: a pre-order of goods out of stock, paid once they are back. */
    fun orderAnce(r: JsonObject): Reply {
        val user = s.userOf(r)
        val g = s.goodsById(r.int("goods_id")) ?: fail("商品不存在！")
        val address = s.addressOf(user, r.int("address_id"))
        val num = r.int("num")?.takeIf { it > 0 } ?: fail("商品数量不可为空!")
        s.reservations.add(Reservation(s.reservations.size + 1, user.id, g.id, g.defaultKey, num, address.id, now()))
        return ok(msg = "预订成功，到货后请及时付款")
    }

    /** -> data: the user's pre-orders not yet placed, newest first; spec_stock is the stock now (ReserveOrderBean). */
    fun orderAnceList(r: JsonObject): Reply {
        val user = s.userOf(r)
        return ok(s.reservations.filter { it.userId == user.id && it.orderId == 0 }.reversed().mapNotNull { v ->
            val g = s.goodsById(v.goodsId) ?: return@mapNotNull null
            linkedMapOf(
                "id" to v.id.toString(), "user_id" to v.userId.toString(), "num" to v.num.toString(),
                "address_id" to v.addressId.toString(), "add_time" to v.addTime, "img" to g.img, "title" to g.title,
                "spec_title" to g.spec.spec.joinToString(" ") { it.title }, "price" to g.priceOf(v.spec),
                "spec_price" to g.priceOf(v.spec), "original_price" to g.originalPrice, "line_price" to g.linePrice,
                "spec" to v.spec, "spec_stock" to g.stockOf(v.spec), "order_num" to g.saleNum.toString(),
                "sale_num" to v.num.toString(), "spec_value" to g.specText(v.spec), "goods_id" to g.id.toString(),
                "origin" to g.origin, "period" to g.period, "goods_extime" to g.goodsExtime.ifEmpty { null },
            )
        })
    }

    private fun payByBalance(user: User, order: Order) {
        s.book(user, 1, -order.totalAmount, "订单支付 ${order.orderno}")
        order.status = "2"
    }

    private fun own(user: User, id: Int?): Order = s.orders.firstOrNull { it.id == id && it.userId == user.id } ?: fail("订单不存在")

    private fun unpaid(user: User, r: JsonObject): Order {
        val order = own(user, r.int("order_id"))
        if (order.status != "1") fail("订单已支付或已关闭")
        return order
    }

    private fun record(user: User, r: JsonObject): AfterSale =
        s.afterSales.firstOrNull { a -> a.id == r.int("record_id") && s.orders.any { it.id == a.orderId && it.userId == user.id } }
            ?: fail("售后记录不存在")

    private fun orderno(id: Int) = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + String.format("%04d", id)
}
