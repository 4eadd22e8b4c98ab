// Stand-in for the app's backend, which can't be had: the cart endpoints that model/GoCarModel.kt
// calls. Each user's cart lines are in State.carts.
package stubs.server

import com.google.gson.JsonObject

class CartApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/cart/getMyCart" to ::getMyCart,
        "/api/cart/getCartCount" to ::getCartCount,
    )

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
