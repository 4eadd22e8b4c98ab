// Stand-in for the app's backend, which can't be had: the catalogue endpoints (categories, goods
// lists, the home goods lists, quick order) that model/HomeModel.kt calls.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal

class GoodsApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/ation/index" to ::ationIndex,
        "/api/product/memberShip" to ::memberShip,
        "/api/product/hotCommodity" to ::hotCommodity,
        "/api/product/getShopCate" to ::getShopCate,
        "/api/product/getGoodsList" to ::getGoodsList,
        "/api/quickorder/index" to ::quickOrder,
    )

    /** -> data: the Sort tab's top categories as home entries, postion = its tab (HomeSortEntity). */
    fun ationIndex(r: JsonObject): Reply =
        ok(s.categories.filter { it.shopType == MALL }.mapIndexed { i, c ->
            mapOf("id" to c.id, "cate_id" to c.id, "img_id" to c.img, "postion" to i, "title_id" to c.title)
        })

    /** -> data: the VIP goods (VipGoodsEntity). */
    fun memberShip(r: JsonObject): Reply = ok(mallGoods().filter { "vip" in it.tags }.map { homeItem(it) })

    /** sort: "" hot goods, "2" recommended -> data: goods, best sellers first (HotGoodsEntity). */
    fun hotCommodity(r: JsonObject): Reply {
        val tag = if (r.str("sort") == "2") "recommend" else "hot"
        return ok(mallGoods().filter { tag in it.tags }.sortedByDescending { it.saleNum }.map { homeItem(it) })
    }

    /** shop_type -> data: that mall's top categories with their sub-categories (SortEntity). */
    fun getShopCate(r: JsonObject): Reply {
        val shopType = r.str("shop_type").ifEmpty { MALL }
        return ok(s.categories.filter { it.shopType == shopType }.map { c ->
            mapOf(
                "id" to c.id, "title" to c.title, "info" to c.info, "img" to c.img,
                "junior" to c.junior.map { mapOf("id" to it.id, "title" to it.title, "info" to it.info, "img" to it.img) },
            )
        })
    }

    /**
     * cate_id (a sub-category, or a top category for all of its own), sort ("" default, "1"/"11"
     * price up/down, "2"/"22" sales, "3"/"33" newest) -> data: {purchase_num, goods_list}.
     */
    fun getGoodsList(r: JsonObject): Reply {
        val cateId = r.int("cate_id") ?: fail("请选择分类")
        val top = s.categories.firstOrNull { it.id == cateId }
        val cates = top?.junior?.map { it.id }?.toSet() ?: setOf(cateId)
        val list = s.goods.filter { it.cateId in cates }
        val sorted = when (r.str("sort")) {
            "1" -> list.sortedBy { BigDecimal(it.priceOf(it.defaultKey).ifEmpty { "0" }) }
            "11" -> list.sortedByDescending { BigDecimal(it.priceOf(it.defaultKey).ifEmpty { "0" }) }
            "2" -> list.sortedBy { it.saleNum }
            "22" -> list.sortedByDescending { it.saleNum }
            "3" -> list.sortedBy { it.addTime }
            "33" -> list.sortedByDescending { it.addTime }
            else -> list.sortedBy { it.id }
        }
        return ok(goodsList(sorted))
    }

    /** type: "1" goods this user ordered recently, "2" the goods not ordered -> data: {purchase_num, goods_list}. */
    fun quickOrder(r: JsonObject): Reply {
        val user = s.userOf(r)
        val ordered = user.orderedGoods.mapNotNull { s.goodsById(it) }.filter { s.shopTypeOf(it) == MALL }
        val list = if (r.str("type") == "1") ordered else mallGoods().filter { it !in ordered }
        return ok(goodsList(list))
    }

    private fun mallGoods() = s.goods.filter { s.shopTypeOf(it) == MALL }

    private fun goodsList(list: List<Goods>) =
        mapOf("purchase_num" to list.size, "goods_list" to list.map { listItem(it) })

    /** A goods_list entry (ThirdLvGoodsListEntity): priced, specified and stocked by the default key. */
    private fun listItem(g: Goods): MutableMap<String, Any> {
        val key = g.defaultKey
        return linkedMapOf(
            "id" to g.id.toString(),
            "title" to g.title,
            "img" to g.img,
            "shop_title" to (s.shopById(g.shopId)?.title ?: ""),
            "goods_factory" to g.goodsFactory,
            "line_price" to g.linePrice,
            "original_price" to g.originalPrice,
            "price" to g.priceOf(key),
            "sale_num" to g.saleNum,
            "spec" to key,
            "spec_value" to g.specText(key),
            "spec_title" to g.spec.spec.joinToString(" ") { it.title },
            "spec_price" to g.priceOf(key),
            "spec_stock" to g.stockOf(key),
            "period" to g.period,
            "origin" to g.origin,
            "goods_extime" to g.goodsExtime,
            "num" to 1,
        )
    }

    /** An entry of the home lists (VipGoodsEntity, HotGoodsEntity): as [listItem], sale_num as text. */
    private fun homeItem(g: Goods): Map<String, Any> {
        val item = listItem(g)
        item["sale_num"] = g.saleNum.toString()
        for (key in listOf("line_price", "spec_title", "spec_price", "period", "origin", "num")) item.remove(key)
        return item
    }

    companion object {
        /** The shop_type of the ordinary mall: the Sort tab's categories and the home lists. */
        const val MALL = "3"
    }
}
