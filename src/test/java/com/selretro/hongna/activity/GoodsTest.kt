/*
 * Checks the goods lists a shopper browses: the sort tab's price order, filter dialog and
 * sub-categories, the quick-order tab, search with its history, and the JinDou mall with its sort,
 * layout switch and relevant goods. Each test logs in a fresh shopper, opens MainActivity or a
 * screen directly, and waits on the adapter's item titles because replies arrive asynchronously.
 * Cart adds are checked on the server through state.cartOf, and the request log is counted where
 * two replies could race.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.adapter.ThreeGoodsAdapter
import com.selretro.hongna.adapter.ThirdLvGoodsAdapter
import com.selretro.hongna.fragment.HomeFragment
import com.selretro.hongna.fragment.QuickOrderFragment
import com.selretro.hongna.fragment.SortFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoodsTest {
    private val state = TestServer.server.state

    /**
     * Titles in adapter order; usable only where the list's adapter is a ThreeGoodsAdapter.
     */
    private fun RecyclerView.titles() = (0 until count()).map { (adapter as ThreeGoodsAdapter).getItem(it).title }

    @Test
    fun sortTabSortsFiltersAndAddsTheChosenQuantity() {
        val user = Shoppers.login()
        val main = Shoppers.openMain()
        val sort = main.tab(SortFragment::class.java)
        val goods = sort.findViewById<RecyclerView>(R.id.rvGoods)
        assertTrue(Screens.idle(5000) { goods.titles() == listOf("红富士苹果", "库尔勒香梨") })
        // the first price sort keeps the order: wait for its reply, or it may land after the second one's
        val asked = { TestServer.server.log.count { it.startsWith("POST /api/product/getGoodsList") } }
        // Counts getGoodsList requests in the server log, so a wait can require a new reply rather
        // than an unchanged list.
        val before = asked()
        sort.findViewById<TextView>(R.id.tvJG).performClick()
        assertTrue(Screens.idle(3000) { asked() > before && goods.titles() == listOf("红富士苹果", "库尔勒香梨") })
        // The second price click reverses the order.
        sort.findViewById<TextView>(R.id.tvJG).performClick()
        assertTrue(Screens.idle(3000) { goods.titles() == listOf("库尔勒香梨", "红富士苹果") })

        // the filter dialog picks 粮油调味 (its tab asks for the goods too: wait for both replies), then the second
        // sub-category 食用油 is out of stock
        val filtered = asked()
        sort.findViewById<View>(R.id.ivSort).performClick()
        (Screens.dialog()!!.findViewById<ViewGroup>(R.id.ftlSort)).getChildAt(2).performClick()
        // Two new requests, from the dialog choice and the tab it selects, must both be answered
        // before the list is trusted.
        assertTrue(Screens.idle(3000) { asked() >= filtered + 2 && goods.titles() == listOf("五常大米") })
        // Gives a reply still in flight time to land before the sub-category click changes the
        // list.
        Screens.idle(300)
        sort.findViewById<RecyclerView>(R.id.categoryView).click(1)
        assertTrue(Screens.idle(3000) { goods.titles() == listOf("压榨花生油") })
        sort.findViewById<RecyclerView>(R.id.categoryView).click(0)
        assertTrue(Screens.idle(3000) { goods.titles() == listOf("五常大米") })
        // Two pushes, one less and then add leave one cart line for goods 6 with num 2.
        goods.click(0, R.id.ivPush)
        goods.click(0, R.id.ivPush)
        goods.click(0, R.id.ivLess)
        goods.click(0, R.id.ivAdd)
        assertTrue(Screens.idle(3000) { state.cartOf(user).map { it.goodsId to it.num } == listOf(6 to 2) })
    }

    @Test
    fun quickOrderListsWhatWasOrderedAndTheRest() {
        val user = Shoppers.login()
        // Ordered goods appear on the first tab in this order, 五常大米 for 6 then 红富士苹果 for 1.
        user.orderedGoods = mutableListOf(6, 1)
        val main = Shoppers.openMain()
        val quick = main.tab(QuickOrderFragment::class.java)
        val goods = quick.findViewById<RecyclerView>(R.id.rvGoods)
        assertTrue(Screens.idle(5000) { goods.titles() == listOf("五常大米", "红富士苹果") })
        goods.click(1, R.id.ivAdd)
        assertTrue(Screens.idle(3000) { state.cartOf(user).map { it.goodsId } == listOf(1) })
        quick.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        // Tab 1 lists 7 goods without the ordered 五常大米; its row 1 is goods 3.
        assertTrue(Screens.idle(3000) { goods.count() == 7 && "五常大米" !in goods.titles() })
        goods.click(1, R.id.ivAdd)
        assertTrue(Screens.idle(3000) { state.cartOf(user).map { it.goodsId } == listOf(1, 3) })
    }

    @Test
    fun searchFindsOnlyMatchesKeepsHistoryAndClearsIt() {
        val user = Shoppers.login()
        Shoppers.openMain()
        val search = Screens.open(SearchActivity::class.java)
        val found = search.findViewById<ViewGroup>(R.id.ftlFound)
        assertTrue(Screens.idle(3000) { found.childCount > 0 })
        // The found tags load on opening, the first being 苹果.
        assertEquals(listOf("苹果"), Screens.texts(found.getChildAt(0)))
        val results = search.findViewById<RecyclerView>(R.id.mRecyclerView)
        search.findViewById<EditText>(R.id.etSearch).setText("梨")
        search.findViewById<View>(R.id.tvSearch).performClick()
        assertTrue(Screens.idle(3000) { results.titles() == listOf("库尔勒香梨") })
        // out of stock: the pre-order is offered instead
        results.click(0, R.id.ivAdd)
        // Out of stock turns the add into a pre-order offer; cancelling it adds nothing.
        assertEquals("库存不足，确定预购吗？", Screens.dialog()!!.findViewById<TextView>(R.id.description).text.toString())
        Screens.dialog()!!.findViewById<View>(R.id.tvCancel).performClick()
        // Tapping the 苹果 tag runs that search and records it in history like a typed one.
        found.getChildAt(0).performClick()
        assertTrue(Screens.idle(3000) { results.titles() == listOf("红富士苹果") })
        results.click(0, R.id.ivAdd)
        assertTrue(Screens.idle(3000) { state.cartOf(user).map { it.goodsId } == listOf(1) })
        search.findViewById<EditText>(R.id.etSearch).setText("榴莲")
        search.findViewById<View>(R.id.tvSearch).performClick()
        // An empty result is reported with a toast and still enters history, as the next check
        // shows.
        assertTrue(Screens.idle(3000) { ShadowToast.getTextOfLatestToast() == "未搜索到相关商品" })

        val again = Screens.open(SearchActivity::class.java)
        val history = again.findViewById<ViewGroup>(R.id.ftlHistory)
        assertTrue(Screens.idle(3000) { history.childCount == 3 })
        // History is newest first and holds all three searches.
        assertEquals(listOf("榴莲", "苹果", "梨"), Screens.texts(history))
        again.findViewById<View>(R.id.ivDel).performClick()
        assertTrue(Screens.idle(3000) { history.visibility == View.GONE })
        // Clearing hides the history and removes the user's entry on the server.
        assertEquals(null, state.searchHistory[user.id])
    }

    @Test
    fun jinDouCategoriesLeadToGoodsInGridOrListSortedAndRelevantGoods() {
        Shoppers.login()
        Shoppers.openMain().tab(HomeFragment::class.java).findViewById<View>(R.id.tvJinDouMall).performClick()
        val mall = Screens.next() as JinDouMallActivity
        val menu = mall.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(3000) { menu.count() == 1 })
        menu.click(0)
        val list = Screens.next() as ThirdLvGoodsActivity
        val goods = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        fun titles() = (0 until goods.count()).map { (goods.adapter as ThirdLvGoodsAdapter).getItem(it).title }
        // Default order is towel then cup; sales puts the cup first; each price click flips the
        // order.
        assertTrue(Screens.idle(3000) { titles() == listOf("竹纤维毛巾", "不锈钢保温杯") })
        list.findViewById<View>(R.id.tvSales).performClick()
        assertTrue(Screens.idle(3000) { titles() == listOf("不锈钢保温杯", "竹纤维毛巾") })
        list.findViewById<View>(R.id.tvPrice).performClick()
        assertTrue(Screens.idle(3000) { titles() == listOf("竹纤维毛巾", "不锈钢保温杯") })
        list.findViewById<View>(R.id.tvPrice).performClick()
        assertTrue(Screens.idle(3000) { titles() == listOf("不锈钢保温杯", "竹纤维毛巾") })
        list.findViewById<View>(R.id.ivQH).performClick()
        // Switching layout keeps both goods.
        assertTrue(Screens.idle(3000) { goods.count() == 2 })
        goods.click(1)
        val details = Screens.next()!!
        // After the last sort row 1 is 竹纤维毛巾, whose goodId extra is 11.
        assertEquals("11", details.intent.getStringExtra("goodId"))

        val relevant = Screens.open(RelevantGoodsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RelevantGoodsActivity::class.java).putExtra("goodId", "1"))
        val rows = relevant.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Goods 1 has four relevant goods.
        assertTrue(Screens.idle(3000) { rows.count() == 4 })
    }
}
