// Stand-in for the app's backend, which can't be had: the cart endpoints that model/GoCarModel.kt
// calls (adding, too, from model/HomeModel.kt). Each user's cart lines are in State.carts.
package stubs.server

import com.google.gson.JsonObject

class CartApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/cart/getMyCart" to ::getMyCart,
        "/api/cart/getCartCount" to ::getCartCount,
        "/api/cart/addMyChat" to ::addMyChat,
        "/api/cart/editCartGoodsNum" to ::editCartGoodsNum,
        "/api/cart/delMyCart" to ::delMyCart,
    )

    /** goods_id, num, spec (a spec key): adds to the user's line of that goods and spec, within its stock. */
    fun addMyChat(r: JsonObject): Reply {
        val user = s.userOf(r)
        val g = s.goodsById(r.int("goods_id")) ?: fail("商品不存在")
        val spec = r.str("spec").ifEmpty { g.defaultKey }
        if (spec !in g.spec.stock) fail("请选择规格")
        val num = r.int("num") ?: fail("请输入数量")
        if (num < 1) fail("数量不能小于1")
        val line = s.cartOf(user).firstOrNull { it.goodsId == g.id && it.spec == spec }
        if ((line?.num ?: 0) + num > g.stockOf(spec)) fail("库存不足")
        if (line != null) {
            line.num += num
        } else {
            val item = CartItem()
            item.id = s.nextCartId()
            item.userId = user.id
            item.goodsId = g.id
            item.spec = spec
            item.num = num
            s.carts.add(item)
        }
        return ok(msg = "加入购物车成功")
    }

    /** cart_id, num: the new quantity of the user's line, from 1 to its stock. */
    fun editCartGoodsNum(r: JsonObject): Reply {
        val line = s.cartOf(s.userOf(r)).firstOrNull { it.id == r.int("cart_id") } ?: fail("购物车商品不存在")
        val num = r.int("num") ?: fail("请输入数量")
        if (num < 1) fail("不能再少了")
        if (num > s.goodsById(line.goodsId)!!.stockOf(line.spec)) fail("库存不足")
        line.num = num
        return ok(msg = "修改成功")
    }

    /** cart_id: a list of the user's line ids (or a comma-joined text), removed. */
    fun delMyCart(r: JsonObject): Reply {
        val user = s.userOf(r)
        val value = r.get("cart_id")
        val ids = if (value != null && value.isJsonArray) value.asJsonArray.map { it.asString } else r.str("cart_id").split(",")
        val set = ids.mapNotNull { it.trim().toIntOrNull() }.toSet()
        if (set.isEmpty()) fail("请选择商品")
        s.carts.removeAll { it.userId == user.id && it.id in set }
        return ok(msg = "删除成功")
    }

    /**
     * -> data: {list: {"1": [..], "2": [..], "3": [..]}, good_count} (CarGoodsEntity): the lines
     * grouped by the mall (shop_type) of their goods; the cart screens show "3".
     */
    fun getMyCart(r: JsonObject): Reply {
        val lines = lines(s.userOf(r))
        val groups = linkedMapOf<String, List<Map<String, Any>>>()
        for (type in listOf("1", "2", "3")) {
            groups[type] = lines.filter { s.shopTypeOf(s.goodsById(it.goodsId)!!) == type }.map { line(it) }
        }
        return ok(mapOf("list" to groups, "good_count" to lines.sumOf { it.num }.toString()))
    }

    /** -> data: the number of pieces in the cart (CarNumEntity). */
    fun getCartCount(r: JsonObject): Reply = ok(lines(s.userOf(r)).sumOf { it.num })

    /** The user's cart lines whose goods still exist. */
    private fun lines(user: User) = s.cartOf(user).filter { s.goodsById(it.goodsId) != null }

    /** One cart line as goodsBean reads it; spec is the text of the chosen values. */
    private fun line(c: CartItem): Map<String, Any> {
        val g = s.goodsById(c.goodsId)!!
        return linkedMapOf(
            "id" to c.id.toString(),
            "user_id" to c.userId.toString(),
            "goods_id" to g.id.toString(),
            "img" to g.img,
            "spec" to g.specText(c.spec),
            "num" to c.num.toString(),
            "checked" to c.checked,
            "shop_id" to g.shopId.toString(),
            "goods_factory" to g.goodsFactory,
            "belong_to_id" to s.shopTypeOf(g),
            "title" to g.title,
            "price" to g.priceOf(c.spec),
            "stock" to g.stockOf(c.spec).toString(),
        )
    }
}
