// Stand-in for the app's backend, which can't be had: the points mall (goods, redeeming, points orders)
// that model/PersonalModel.kt calls for IntegralMallActivity, RecordingActivity and their details.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A points-mall goods item: [integral] points plus [money] yuan per piece, [goodsNum] in stock. */
class IntegralGoods {
    var id: Int = 0
    var title: String = ""
    var img: String = ""
    var imgs: List<String> = emptyList()
    var integral: Int = 0
    var money: String = "0.00"
    @SerializedName("original_price")
    var originalPrice: String = ""
    var price: String = ""
    @SerializedName("goods_num")
    var goodsNum: Int = 0
    @SerializedName("virtual_sales")
    var virtualSales: Int = 0
    var detail: String = ""
}

/** A points order; [status] "1" to pay, "2" to ship, "3" to receive, "4" received; "0" cancelled. */
class IntegralOrder(val id: Int, val userId: Int, val goods: IntegralGoods, val num: Int, val address: Address,
                    val payType: String, val orderno: String, val addTime: String) {
    var status = "1"
    val points: Int get() = goods.integral * num
    val money: BigDecimal get() = BigDecimal(goods.money).multiply(BigDecimal(num)).setScale(2)
}

/** The pay parameters the beans read (RechargePayEntity, WxPayEntity): billing here ends unpaid. */
fun unpaidPayParams(orderno: String, money: BigDecimal): Map<String, String> = linkedMapOf(
    "pay_str" to "app_id=stand-in&out_trade_no=$orderno&total_amount=${money.toPlainString()}",
    "appid" to "wx-stand-in",
    "partnerid" to "stand-in",
    "prepayid" to "prepay-$orderno",
    "noncestr" to orderno,
    "package" to "Sign=WXPay",
    "timestamp" to (System.currentTimeMillis() / 1000).toString(),
    "sign" to "unsigned",
)

class IntegralApi(private val s: State) {

    private val orders = s.integralOrders

    val routes: Map<String, Handler> = mapOf(
        "/api/Integral/getIntegralGoods" to ::getIntegralGoods,
        "/api/Integral/getIntegralInfo" to ::getIntegralInfo,
        "/api/Integral/integralGoodsOrdering" to ::integralGoodsOrdering,
        "/api/Integral/getIntegralPay" to ::getIntegralPay,
        "/api/Integral/getIntegralOrderList" to ::getIntegralOrderList,
        "/api/Integral/getIntegralOrderInfo" to ::getIntegralOrderInfo,
        "/api/Recharge/canceOrder" to ::canceOrder,
        "/api/Recharge/confirmReceipt" to ::confirmReceipt,
    )

    /** -> data: the points goods (IntegralMallEntity). */
    fun getIntegralGoods(r: JsonObject): Reply {
        s.userOf(r)
        return ok(s.integralGoods.map { item(it) })
    }

    /** id -> data: one points goods with its pictures and detail (IntegralMallDerailsEntity). */
    fun getIntegralInfo(r: JsonObject): Reply {
        s.userOf(r)
        val g = goodsOf(r.str("id"))
        val data = item(g)
        data["detail"] = g.detail
        data["imgs"] = g.imgs
        return ok(data)
    }

    /** id, num, address_id, pay_type -> data: the new order id; the points are taken now, refused when too few. */
    fun integralGoodsOrdering(r: JsonObject): Reply {
        val user = s.userOf(r)
        val g = goodsOf(r.str("id"))
        val num = r.int("num") ?: 0
        if (num < 1) fail("请输入兑换数量")
        val address = s.addressOf(user, r.int("address_id"))
        if (num > g.goodsNum) fail("库存不足")
        val id = orders.size + 1
        val order = IntegralOrder(id, user.id, g, num, address, r.str("pay_type"), "JF" + System.currentTimeMillis() + id, now())
        s.book(user, 0, BigDecimal(-order.points), "兑换${g.title}", "积分不足")
        g.goodsNum -= num
        g.virtualSales += num
        if (order.money.signum() == 0) order.status = "2"
        orders.add(order)
        return ok(id.toString(), "下单成功")
    }

    /** order_id -> data: the pay parameters of an unpaid order (RechargePayEntity). */
    fun getIntegralPay(r: JsonObject): Reply {
        val order = orderOf(r, "order_id")
        if (order.status != "1") fail("该订单无需支付")
        return ok(unpaidPayParams(order.orderno, order.money))
    }

    /** type "0" all, else that status -> data: the user's points orders, newest first (RecordingEntity). */
    fun getIntegralOrderList(r: JsonObject): Reply {
        val user = s.userOf(r)
        val type = r.str("type")
        return ok(orders.filter { it.userId == user.id && it.status != "0" && (type == "0" || type == "" || it.status == type) }
            .reversed().map { o ->
                mapOf(
                    "id" to o.id.toString(), "add_time" to o.addTime, "img" to o.goods.img, "num" to o.num.toString(),
                    "orderno" to o.orderno, "pay_type" to o.payType, "price" to o.money.toPlainString(),
                    "status" to o.status, "title" to o.goods.title, "total_amount" to o.points.toString(),
                )
            })
    }

    /** id -> data: one points order with its address (RecordingDetailsEntity). */
    fun getIntegralOrderInfo(r: JsonObject): Reply {
        val o = orderOf(r, "id")
        return ok(linkedMapOf(
            "order_type" to o.payType, "orderno" to o.orderno, "total_amount" to o.points.toString(),
            "price" to o.money.toPlainString(), "num" to o.num, "img" to o.goods.img, "title" to o.goods.title,
            "status" to o.status, "add_time" to o.addTime, "delivery_id" to "", "address" to o.address,
        ))
    }

    /** integral_id: an unpaid order is cancelled, its points and stock given back. */
    fun canceOrder(r: JsonObject): Reply {
        val o = orderOf(r, "integral_id")
        if (o.status != "1") fail("该订单不能取消")
        o.status = "0"
        o.goods.goodsNum += o.num
        o.goods.virtualSales -= o.num
        s.book(s.userById(o.userId)!!, 0, BigDecimal(o.points), "取消兑换${o.goods.title}")
        return ok(msg = "取消成功")
    }

    /** integral_id: a shipped order is received. */
    fun confirmReceipt(r: JsonObject): Reply {
        val o = orderOf(r, "integral_id")
        if (o.status != "3") fail("该订单不能确认收货")
        o.status = "4"
        return ok(msg = "确认收货成功")
    }

    private fun goodsOf(id: String): IntegralGoods =
        s.integralGoods.firstOrNull { it.id.toString() == id } ?: fail("商品不存在")

    private fun orderOf(r: JsonObject, key: String): IntegralOrder {
        val user = s.userOf(r)
        return orders.firstOrNull { it.id == r.int(key) && it.userId == user.id && it.status != "0" } ?: fail("订单不存在")
    }

    private fun item(g: IntegralGoods): MutableMap<String, Any> = linkedMapOf(
        "id" to g.id.toString(), "title" to g.title, "img" to g.img, "integral" to g.integral.toString(),
        "money" to g.money, "original_price" to g.originalPrice, "price" to g.price,
        "goods_num" to g.goodsNum.toString(), "virtual_sales" to g.virtualSales.toString(),
    )
}
