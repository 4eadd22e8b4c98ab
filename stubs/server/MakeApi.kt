// Stand-in for the app's backend, which can't be had: group buy (goods, teams, team orders, comments)
// that model/HomeModel.kt, model/PersonalModel.kt and model/GoCarModel.kt call for the Group* screens.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A group-buy offer on a goods item: teams of [numMake] buy it at [price]; a team has [hours] to fill. */
class MakeGoods {
    var id: Int = 0
    @SerializedName("goods_id")
    var goodsId: Int = 0
    var price: String = ""
    @SerializedName("num_make")
    var numMake: Int = 2
    var spec: String = ""
    var hours: Int = 24
    /** The offer's time, in seconds since 1970. */
    @SerializedName("start_time")
    var startTime: Long = 0
    @SerializedName("end_time")
    var endTime: Long = 0
}

/** A team: "1" filling up until [endTime] (ms), "2" full, "3" failed. */
class Team(val id: Int, val make: MakeGoods, val teamNo: String, val endTime: Long) {
    val members = ArrayList<MakeOrder>()
    var state = "1"
}

/**
 * A team order; [type] 1 starts a team, 2 buys alone, 3 joins one. [state] 0 unpaid, 1 in a team filling
 * up, 2 team full, 3 team failed or left, 4 to ship, 5 to receive, 6 to evaluate, 7 done.
 */
class MakeOrder(val id: Int, val userId: Int, val make: MakeGoods, val type: Int, val amount: BigDecimal,
                val payType: String, val remark: String, val address: Address, val orderno: String) {
    var state = 0
    var team: Team? = null
    /** The part paid from the balance, given back when the team fails. */
    var paid: BigDecimal = BigDecimal.ZERO
    val addTime = now()
}

class MakeComment(val id: Int, val goodsId: Int, val userId: Int, val content: String) {
    val addTime = now()
}

class MakeApi(private val s: State) {

    private val teams = s.teams
    private val orders = s.makeOrders
    private val comments = s.makeComments

    val routes: Map<String, Handler> = mapOf(
        "/api/make/index" to ::index,
        "/api/make/details" to ::details,
        "/api/make/comment" to ::comment,
        "/api/make/inmake" to ::inmake,
        "/api/make/placeTeamOrder" to ::placeTeamOrder,
        "/api/aalipay/makeOrderPlace" to ::makeOrderPlace,
        "/api/make/semakeorder" to ::semakeorder,
        "/api/make/semakeorderde" to ::semakeorderde,
        "/api/make/demake" to ::demake,
        "/api/make/addcomment" to ::addcomment,
    )

    /** -> data: the group-buy goods (GroupZoneListEntity). */
    fun index(r: JsonObject): Reply {
        expire()
        return ok(s.makeGoods.mapNotNull { m ->
            val g = s.goodsById(m.goodsId) ?: return@mapNotNull null
            linkedMapOf(
                "id" to m.id, "goods_id" to m.goodsId, "goods_id_img" to g.img, "goods_id_title" to g.title,
                "goods_id_price" to g.priceOf(g.defaultKey), "price" to m.price, "num_make" to m.numMake.toString(),
                "make_in_num" to openTeams(m.goodsId).sumOf { it.members.size }.toString(),
            )
        })
    }

    /** id (the offer; 0 for the goods' first), goods_id -> data: the offer with its goods (MakeDetailsEntity). */
    fun details(r: JsonObject): Reply {
        expire()
        val m = s.makeGoods.firstOrNull { it.id == r.int("id") } ?: makeOf(r.int("goods_id"))
        val g = s.goodsById(m.goodsId) ?: fail("商品不存在")
        return ok(linkedMapOf(
            "goods_id" to m.goodsId, "goods_id_title" to g.title, "goods_id_img" to g.img,
            "start_time" to m.startTime, "end_time" to m.endTime, "tions_id" to m.id.toString(),
            "goods_id_price" to g.priceOf(g.defaultKey), "price" to m.price, "spec" to m.spec,
            "make_in_num" to m.numMake.toString(), "details_content" to g.content, "banner" to g.imgs,
        ))
    }

    /** goods_id -> data: the comments on the goods, newest first (CommentListEntity). */
    fun comment(r: JsonObject): Reply =
        ok(comments.filter { it.goodsId == r.int("goods_id") }.reversed().map { c ->
            val u = s.userById(c.userId)
            mapOf("id" to c.id, "img_id" to (u?.headimgurl ?: ""), "iphone_id" to (u?.phone ?: "").replaceRange(3, 7, "****"),
                "content" to c.content, "add_time" to c.addTime)
        })

    /** goodsid -> data: the teams of the goods still filling up (MakeInmakeEntity). */
    fun inmake(r: JsonObject): Reply {
        expire()
        return ok(openTeams(r.int("goodsid")).map { t ->
            val leader = t.members.first()
            val u = s.userById(leader.userId)
            linkedMapOf(
                "id" to t.id.toString(), "num" to t.members.size.toString(), "uid" to (u?.nickname ?: ""),
                "make_order_id" to t.id.toString(), "state" to "1", "order_id" to leader.id.toString(),
                "order_amount" to leader.amount.toPlainString(), "make_in_num" to t.make.numMake.toString(),
                "order_state" to leader.state.toString(), "people" to (t.make.numMake - t.members.size).toString(),
                "goods_id" to t.make.goodsId.toString(), "balance" to leader.paid.toPlainString(), "team_no" to t.teamNo,
                "surplus_time" to (t.endTime - System.currentTimeMillis()) / 1000, "uid_img" to (u?.headimgurl ?: ""),
                "delete" to "0", "display" to "1", "comment" to "",
            )
        })
    }

    /**
     * goods_id, make_id, total_num, addre_id, pay_type, remark, type (1 start, 2 alone, 3 join team_no),
     * balance (the balance part of pay types 4 and 5) -> data: the new order id. Pay type 1 pays from the
     * balance at once; the others are paid through WeChat or Alipay, which end unpaid here.
     */
    fun placeTeamOrder(r: JsonObject): Reply {
        expire()
        val user = s.userOf(r)
        val type = r.int("type") ?: 0
        if (type !in 1..3) fail("参数错误")
        val team = if (type == 3) teams.firstOrNull { it.teamNo == r.str("team_no") } ?: fail("该团不存在") else null
        val m = team?.make ?: makeOf(r.int("goods_id"))
        val address = s.addressOf(user, r.int("addre_id"))
        if (team != null) {
            if (team.state != "1") fail("该团已结束")
            if (team.members.any { it.userId == user.id }) fail("您已在该团中")
        }
        val num = (r.int("total_num") ?: 1).coerceAtLeast(1)
        val g = s.goodsById(m.goodsId) ?: fail("商品不存在")
        val price = BigDecimal(if (type == 2) g.priceOf(g.defaultKey) else m.price)
        val payType = r.str("pay_type")
        val id = orders.size + 1
        val order = MakeOrder(id, user.id, m, type, price.multiply(BigDecimal(num)), payType, r.str("remark"), address,
            "PT" + System.currentTimeMillis() + id)
        order.team = team
        if (payType == "4" || payType == "5") {
            val part = r.str("balance").toBigDecimalOrNull() ?: fail("请输入余额数量")
            if (part.signum() <= 0 || part > order.amount) fail("余额数量不正确")
            if (part > user.balance) fail("余额不足")
        }
        if (payType == "1") {
            s.book(user, 1, order.amount.negate(), "拼团下单 ${order.orderno}")
            order.paid = order.amount
            settle(order)
        }
        orders.add(order)
        return ok(id.toString(), "下单成功")
    }

    /** token, order_id -> data: the Alipay order string of an unpaid team order. */
    fun makeOrderPlace(r: JsonObject): Reply {
        val o = orderOf(r)
        if (o.state != 0) fail("该订单无需支付")
        return ok(unpaidPayParams(o.orderno, o.amount)["pay_str"])
    }

    /** type 8 all, else that state -> data: the user's team orders once paid (states 1 to 7), newest first (GroupOrderEntity). */
    fun semakeorder(r: JsonObject): Reply {
        expire()
        val user = s.userOf(r)
        val type = r.int("type")
        return ok(orders.filter { it.userId == user.id && it.state > 0 && (type == 8 || it.state == type) }.reversed().map { o ->
            linkedMapOf(
                "id" to o.id, "goods_id" to o.make.goodsId, "goods_img" to (s.goodsById(o.make.goodsId)?.img ?: ""),
                "make_order_id" to (o.team?.id ?: 0), "order" to o.orderno, "order_amount" to o.amount.toPlainString(),
                "order_id" to o.id.toString(), "state" to o.state,
            )
        })
    }

    /** order (the order id) -> data: one team order, its address and its team (GroupOrderDetailsEntity). */
    fun semakeorderde(r: JsonObject): Reply {
        val o = orderOf(r, "order")
        val g = s.goodsById(o.make.goodsId)
        return ok(linkedMapOf(
            "user_info" to o.address, "user_info_amount" to o.amount.toPlainString(),
            "user_info_goods_id" to o.make.goodsId.toString(), "user_info_img" to (g?.img ?: ""),
            "user_info_num" to o.make.numMake.toString(), "user_info_ordeno" to o.orderno, "user_info_remark" to o.remark,
            "user_info_spec" to o.make.spec, "user_info_time" to o.addTime, "user_info_title" to (g?.title ?: ""),
            "user_info_type" to (o.payType.toIntOrNull() ?: 0),
            "user_info_tou" to (o.team?.members ?: listOf(o)).map { m ->
                val u = s.userById(m.userId)
                mapOf("id" to m.id, "uid" to (u?.nickname ?: ""), "uid_img" to (u?.headimgurl ?: ""))
            },
        ))
    }

    /** order_id: leaves a team still filling up; what was paid from the balance is given back. */
    fun demake(r: JsonObject): Reply {
        val o = orderOf(r)
        val team = o.team
        if (o.state != 1 || team == null) fail("该订单不能取消")
        team.members.remove(o)
        if (team.members.isEmpty()) team.state = "3"
        failOrder(o)
        return ok(msg = "取消成功")
    }

    /** content, order_id: the comment of an order received; shown on the goods. */
    fun addcomment(r: JsonObject): Reply {
        val o = orderOf(r)
        val content = r.str("content").trim()
        if (content.isEmpty()) fail("请输入评论内容")
        if (o.state != 6) fail("该订单不能评价")
        comments.add(MakeComment(comments.size + 1, o.make.goodsId, o.userId, content))
        o.state = 7
        return ok(msg = "评价成功")
    }

    private fun makeOf(goodsId: Int?): MakeGoods = s.makeGoods.firstOrNull { it.goodsId == goodsId } ?: fail("拼团商品不存在")

    private fun orderOf(r: JsonObject, key: String = "order_id"): MakeOrder {
        val user = s.userOf(r)
        return orders.firstOrNull { it.id == r.int(key) && it.userId == user.id } ?: fail("订单不存在")
    }

    private fun openTeams(goodsId: Int?) = teams.filter { it.state == "1" && it.make.goodsId == goodsId }

    /** A paid order: bought alone it waits to ship; otherwise it starts or joins its team, which may fill up. */
    private fun settle(o: MakeOrder) {
        if (o.type == 2) {
            o.state = 4
            return
        }
        val team = o.team ?: Team(teams.size + 1, o.make, "T" + System.currentTimeMillis() + o.id,
            System.currentTimeMillis() + o.make.hours * 3_600_000L).also { teams.add(it) }
        o.team = team
        team.members.add(o)
        o.state = 1
        if (team.members.size >= o.make.numMake) {
            team.state = "2"
            team.members.forEach { it.state = 2 }
        }
    }

    /** Teams whose time ran out fail. */
    private fun expire() {
        val now = System.currentTimeMillis()
        for (t in teams.filter { it.state == "1" && it.endTime < now }) {
            t.state = "3"
            t.members.forEach { failOrder(it) }
        }
    }

    private fun failOrder(o: MakeOrder) {
        o.state = 3
        if (o.paid.signum() > 0) s.book(s.userById(o.userId)!!, 1, o.paid, "拼团失败退款 ${o.orderno}")
        o.paid = BigDecimal.ZERO
    }
}
