// Stand-in for the app's backend, which can't be had: the catalogue endpoints (categories, goods
// lists, the home goods lists, quick order, search, details, favourites, recommendations, flash
// sale) that model/HomeModel.kt and model/PersonalModel.kt call.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

class GoodsApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/ation/index" to ::ationIndex,
        "/api/product/memberShip" to ::memberShip,
        "/api/product/hotCommodity" to ::hotCommodity,
        "/api/product/getShopCate" to ::getShopCate,
        "/api/product/getGoodsList" to ::getGoodsList,
        "/api/quickorder/index" to ::quickOrder,
        "/api/product/searchGoods" to ::searchGoods,
        "/api/product/history" to ::history,
        "/api/product/delHistory" to ::delHistory,
        "/api/product/find" to ::find,
        "/api/product/getGoodInfo" to ::getGoodInfo,
        "/api/product/good_collect" to ::goodCollect,
        "/api/user/getUserCollectList" to ::getUserCollectList,
        "/api/product/recommend" to ::recommend,
        "/api/Seckill/seckill_cate" to ::seckillCate,
        "/api/Seckill/get_seckill" to ::getSeckill,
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
     * price up/down, "2"/"22" sales, "3"/"33" newest) -> data: {purchase_num, goods_list}. The
     * other malls' lists (ThirdLvGoodsActivity) send "1"/"2" sales up/down, "3"/"4" price up/down.
     */
    fun getGoodsList(r: JsonObject): Reply {
        val cateId = r.int("cate_id") ?: fail("请选择分类")
        val top = s.categories.firstOrNull { it.id == cateId }
        val cates = top?.junior?.map { it.id }?.toSet() ?: setOf(cateId)
        val list = s.goods.filter { it.cateId in cates }
        val mall = (top ?: s.categoryOf(cateId))?.shopType ?: MALL
        val sort = if (mall == MALL) r.str("sort") else mapOf("1" to "2", "2" to "22", "3" to "1", "4" to "11")[r.str("sort")] ?: ""
        val sorted = when (sort) {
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

    /** good_name -> data: {purchase_num, goods_list}, the goods whose title holds it; kept in the user's history. */
    fun searchGoods(r: JsonObject): Reply {
        val user = s.userOf(r)
        val word = r.str("good_name").trim()
        if (word.isEmpty()) fail("请输入搜索内容")
        val history = s.searchHistory.getOrPut(user.id) { ArrayList() }
        history.remove(word)
        history.add(0, word)
        s.searches[word] = (s.searches[word] ?: 0) + 1
        return ok(goodsList(s.goods.filter { it.title.contains(word, ignoreCase = true) }))
    }

    /** -> data: the user's keywords, newest first. */
    fun history(r: JsonObject): Reply = ok(s.searchHistory[s.userOf(r).id] ?: emptyList<String>())

    fun delHistory(r: JsonObject): Reply {
        s.searchHistory.remove(s.userOf(r).id)
        return ok(msg = "删除成功")
    }

    /** -> data: the keywords searched most, at most ten. */
    fun find(r: JsonObject): Reply =
        ok(s.searches.entries.sortedByDescending { it.value }.take(10).map { it.key })

    /**
     * good_id, type (2: flash sale) -> data: {good_info, cart_num, is_collect} (ProductDetailsEntity):
     * stock and price per spec key; retail = original price, earn = retail - price, gross = earn / retail.
     */
    fun getGoodInfo(r: JsonObject): Reply {
        val user = s.userOf(r)
        val g = s.goodsById(r.int("good_id")) ?: fail("商品不存在")
        val price = g.priceOf(g.defaultKey)
        val retail = BigDecimal(g.originalPrice.ifEmpty { price })
        val earn = retail - BigDecimal(price)
        val info = linkedMapOf(
            "id" to g.id.toString(), "title" to g.title, "img" to g.img, "imgs" to g.imgs,
            "price" to price,
            "seckill_price" to (seckillOf(g.id)?.seckillPrice ?: price),
            "retail_price" to retail.toPlainString(),
            "earn_price" to earn.toPlainString(),
            "gross_price" to if (retail.signum() == 0) "0" else earn.divide(retail, 2, RoundingMode.HALF_UP).toPlainString(),
            "sale_num" to g.saleNum.toString(),
            "shop_title" to (s.shopById(g.shopId)?.title ?: ""),
            "goods_extime" to g.goodsExtime,
            "content" to g.content,
            "content_tion" to "<p>产地：${g.origin}</p>",
            "content_spec" to "<p>${g.spec.spec.joinToString("；") { it.title + "：" + it.value.joinToString("、") }}；保质期：${g.period}天</p>",
            "spec" to mapOf(
                "spec" to g.spec.spec,
                "stock" to g.spec.stock.mapValues { mapOf("stock" to it.value.toString()) },
                "price" to g.spec.price.mapValues { mapOf("price" to it.value) },
            ),
        )
        val collect = if (g.id in s.favourites[user.id].orEmpty()) 1 else 0
        return ok(mapOf("good_info" to info, "cart_num" to s.cartOf(user).sumOf { it.num }, "is_collect" to collect))
    }

    /** good_id, type ("1" add, "2" remove): the user's favourites. */
    fun goodCollect(r: JsonObject): Reply {
        val user = s.userOf(r)
        val g = s.goodsById(r.int("good_id")) ?: fail("商品不存在")
        val list = s.favourites.getOrPut(user.id) { ArrayList() }
        list.remove(g.id)
        if (r.str("type") == "1") {
            list.add(0, g.id)
            return ok(msg = "收藏成功")
        }
        return ok(msg = "取消收藏成功")
    }

    /** -> data: the user's favourite goods, newest first (FavoritesEntity). */
    fun getUserCollectList(r: JsonObject): Reply =
        ok(s.favourites[s.userOf(r).id].orEmpty().mapNotNull { s.goodsById(it) }.map { g ->
            mapOf("id" to g.id, "title" to g.title, "sale_num" to g.saleNum.toString(), "img" to g.img,
                "price" to g.priceOf(g.defaultKey), "original_price" to g.originalPrice,
                "shop_title" to (s.shopById(g.shopId)?.title ?: ""))
        })

    /**
     * good_id, type ("1" the details screen: six, "2" all) -> data: the other goods of its top
     * category, then the recommended ones (RecommendEntity).
     */
    fun recommend(r: JsonObject): Reply {
        val g = s.goodsById(r.int("good_id")) ?: fail("商品不存在")
        val top = s.categoryOf(g.cateId)
        val list = (s.goods.filter { s.categoryOf(it.cateId) == top } + s.goods.filter { "recommend" in it.tags })
            .distinct().filter { it.id != g.id }
        return ok((if (r.str("type") == "1") list.take(6) else list).map {
            mapOf("id" to it.id.toString(), "img" to it.img, "title" to it.title, "price" to it.priceOf(it.defaultKey),
                "sale_num" to it.saleNum.toString(), "shop_title" to (s.shopById(it.shopId)?.title ?: ""))
        })
    }

    /** limet, is_end -> data: a page of today's slots (LimitLabel): times in seconds, state 1 running, -1 over, 0 to come. */
    fun seckillCate(r: JsonObject): Reply {
        val now = System.currentTimeMillis() / 1000
        val slots = s.seckill.map { slot ->
            val start = todayAt(slot.start)
            val end = todayAt(slot.end)
            mapOf("id" to slot.id.toString(), "title" to slot.title, "star_time" to start, "end_time" to end,
                "state" to if (now < start) 0 else if (now < end) 1 else -1)
        }.filter { r.int("is_end") == 1 || it["state"] != -1 }.take(r.int("limet") ?: 20)
        return ok(mapOf("total" to slots.size, "per_page" to (r.int("limet") ?: 20).toString(), "current_page" to 1, "last_page" to 1, "data" to slots))
    }

    /** time_id, page -> data: a page of ten of the slot's goods (Product). */
    fun getSeckill(r: JsonObject): Reply {
        val slot = s.seckill.firstOrNull { it.id == r.int("time_id") } ?: fail("场次不存在")
        val page = (r.int("page") ?: 1).coerceAtLeast(1)
        val items = slot.goods.mapNotNull { sg -> s.goodsById(sg.goodsId)?.let { sg to it } }
        val data = items.drop((page - 1) * PAGE).take(PAGE).map { (sg, g) ->
            mapOf("id" to g.id.toString(), "goods_id" to g.id.toString(), "title" to g.title, "img" to g.img, "imgs" to g.imgs,
                "price" to g.priceOf(g.defaultKey), "original_price" to g.originalPrice, "seckill_price" to sg.seckillPrice,
                "stock_count" to sg.stock.toString(), "sale_num" to g.saleNum.toString(), "content" to g.content)
        }
        return ok(mapOf("total" to items.size, "per_page" to PAGE, "current_page" to page,
            "last_page" to maxOf(1, (items.size + PAGE - 1) / PAGE), "data" to data))
    }

    /** The flash-sale entry of goods [id] in the slot running now, or null. */
    private fun seckillOf(id: Int): SeckillGoods? {
        val now = System.currentTimeMillis() / 1000
        return s.seckill.filter { now >= todayAt(it.start) && now < todayAt(it.end) }
            .flatMap { it.goods }.firstOrNull { it.goodsId == id }
    }

    /** Today's [time] ("HH:mm") in seconds. */
    private fun todayAt(time: String): Long =
        java.time.LocalDate.now().atTime(java.time.LocalTime.parse(time)).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()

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
        const val PAGE = 10
    }
}
