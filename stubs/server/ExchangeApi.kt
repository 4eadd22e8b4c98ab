// Stand-in for the app's backend, which can't be had: exchange cards (for balance or for goods) and the
// exchange orders that model/PersonalModel.kt calls for ExchangeCardActivity and GoodsRecordingActivity.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal

/** An exchange card: [type] "1" worth [money] of balance, "2" a goods item ([title], [img]); good for one use. */
class ExchangeCard {
    var name: String = ""
    var password: String = ""
    var type: String = "1"
    var money: String = "0.00"
    var title: String = ""
    var img: String = ""
    var used: Boolean = false
}

/** A goods card exchanged: [condition] "1" to ship, "2" to receive, "3" received. */
class ExchangeOrder(val id: Int, val userId: Int, val card: ExchangeCard, val address: Address, val orderno: String) {
    var condition = "1"
    var updateTime = now()
}

class ExchangeApi(private val s: State) {

    private val orders = s.exchangeOrders

    val routes: Map<String, Handler> = mapOf(
        "/api/exchange/index" to ::exchange,
        "/api/exchange/records" to ::records,
        "/api/exchange/exchangeOrder" to ::exchangeOrder,
        "/api/exchange/statueOrder" to ::statueOrder,
    )

    /** name, password, type ("1" balance, "2" goods), address (an address id, for goods). */
    fun exchange(r: JsonObject): Reply {
        val user = s.userOf(r)
        val card = s.cards.firstOrNull { it.name == r.str("name").trim() && it.password == r.str("password") }
            ?: fail("卡号或密码错误")
        if (card.used) fail("该兑换卡已使用")
        if (card.type != r.str("type")) fail(if (card.type == "1") "该卡只能兑换余额" else "该卡只能兑换商品")
        if (card.type == "1") {
            s.book(user, 1, BigDecimal(card.money), "兑换卡兑换余额")
        } else {
            val address = s.addressOf(user, r.int("address"))
            val id = orders.size + 1
            orders.add(ExchangeOrder(id, user.id, card, address, "DH" + System.currentTimeMillis() + id))
        }
        card.used = true
        return ok(msg = "兑换成功")
    }

    /** condition "4" all, else that condition -> data: the user's exchange orders, newest first (GoodaTecordingEntity). */
    fun records(r: JsonObject): Reply {
        val user = s.userOf(r)
        val condition = r.str("condition")
        return ok(orders.filter { it.userId == user.id && (condition == "4" || it.condition == condition) }.reversed().map { o ->
            mapOf("id" to o.id.toString(), "update_time" to o.updateTime, "comm" to o.card.title, "condition" to o.condition,
                "orderno" to o.orderno, "good_count" to "1", "img" to o.card.img)
        })
    }

    /** exchange_id -> data: one exchange order with its address (GoodsRecordingDetailsEntity). */
    fun exchangeOrder(r: JsonObject): Reply {
        val o = orderOf(r)
        return ok(linkedMapOf(
            "id" to o.id.toString(), "address" to o.address, "comm" to o.card.title, "condition" to o.condition,
            "img" to o.card.img, "money" to o.card.money, "orderno" to o.orderno, "pay" to "兑换卡",
            "title" to o.card.title, "update_time" to o.updateTime,
        ))
    }

    /** exchange_id: a shipped exchange order is received. */
    fun statueOrder(r: JsonObject): Reply {
        val o = orderOf(r)
        if (o.condition != "2") fail("该订单不能确认收货")
        o.condition = "3"
        o.updateTime = now()
        return ok(msg = "确认收货成功")
    }

    private fun orderOf(r: JsonObject): ExchangeOrder {
        val user = s.userOf(r)
        return orders.firstOrNull { it.id == r.int("exchange_id") && it.userId == user.id } ?: fail("订单不存在")
    }
}
