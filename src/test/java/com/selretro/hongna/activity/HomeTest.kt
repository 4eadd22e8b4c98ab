/*
 * Checks the home tab against the server state: its lists, notice, banner and cart badge, the
 * coupon dialog that appears on opening, the daily sign-in, and the screens its shortcuts open.
 * Each test logs in a shopper and opens the main screen. It then taps views and waits with
 * Screens.idle for data that arrives asynchronously. Expected counts are computed from the same
 * state the server serves, so they follow the test data. Rows are found by the title bound into
 * them, which only works for rows that are laid out.
 */
package com.selretro.hongna.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.dialog.NewsCouponDialog
import com.selretro.hongna.fragment.HomeFragment
import com.selretro.hongna.fragment.SortFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val state = TestServer.server.state

    @Test
    fun homeShowsNoticesCategoriesAndGoodsAndAddsToTheCart() {
        val user = Shoppers.login()
        val main = Shoppers.openMain()
        val home = main.tab(HomeFragment::class.java)
        val sorts = home.findViewById<RecyclerView>(R.id.mSortList)
        val goods = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for both lists to fill. The category list must hold exactly 4 entries.
        assertTrue(Screens.idle(5000) { sorts.count() == 4 && goods.count() > 0 })
        assertTrue(home.findViewById<TextView>(R.id.tvMarquee).text.contains(state.notices[0].content))
        // The default goods tab lists only the goods tagged vip whose shop type is "3".
        assertEquals(state.goods.count { "vip" in it.tags && state.shopTypeOf(it) == "3" }, goods.count())
        // The banner's first child is its ViewPager, and that pager's adapter holds one page per
        // server banner.
        assertEquals(state.banners.size, (home.findViewById<Banner>(R.id.bannerCount).getChildAt(0) as ViewPager).adapter!!.count)

        // 黄心土豆 (VIP, in stock) goes to the cart and the badge shows it
        val potato = (0 until goods.count()).first { goods.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text == "黄心土豆" }
        goods.click(potato, R.id.ivAdd)
        toast("加入购物车成功")
        // Sums quantities over the user's cart lines, which must total 1 after this single add.
        assertEquals(1, state.cartOf(user).sumOf { it.num })
        // Badge of the fourth bottom tab, which must show the same count.
        val badge = main.findViewById<CommonTabLayout>(R.id.mainBottom).getMsgView(3)
        assertTrue(Screens.idle(3000) { badge.text == "1" })

        // 压榨花生油 is out of stock: a pre-order is offered
        val oil = (0 until goods.count()).first { goods.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text == "压榨花生油" }
        goods.click(oil, R.id.ivAdd)
        // Adding out-of-stock goods brings up a dialog, and its tvOK leads to the pre-order
        // screen.
        Screens.dialog()!!.findViewById<TextView>(R.id.tvOK).performClick()
        val advance = Screens.next()!!
        assertEquals(AdvanceOrderActivity::class.java, advance.javaClass)
        // The goods id arrives as a String extra named "id", so it is read with getStringExtra.
        assertEquals("7", advance.intent.getStringExtra("id"))

        // the hot goods tab, then a category opens the Sort tab at it
        home.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        // Tab 1 reloads the same list with the goods tagged hot.
        assertTrue(Screens.idle(3000) { goods.count() == state.goods.count { "hot" in it.tags } })
        sorts.click(2)
        // Tapping category 2 switches the main pager to page 1, the Sort tab.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPagerMain).currentItem)
        val sort = main.tab(SortFragment::class.java)
        // The Sort tab selects the same index as the tapped category, and that category holds one
        // goods item.
        assertTrue(Screens.idle(3000) { sort.findViewById<TabLayout>(R.id.mTabLayout).selectedTabPosition == 2 })
        assertTrue(Screens.idle(3000) { sort.findViewById<RecyclerView>(R.id.rvGoods).count() == 1 })
    }

    @Test
    fun aNewCouponIsOfferedWhenHomeOpensClaimedOnceOrCancelled() {
        // Returns the latest coupon dialog that is still showing, or null once it has been claimed
        // or cancelled.
        fun coupon() = ShadowDialog.getShownDialogs().lastOrNull { it is NewsCouponDialog && it.isShowing }
        val user = Shoppers.login()
        Shoppers.openMain()
        // The first opening offers this coupon. Claiming it records coupon id 3 for the user.
        assertTrue(Screens.idle(3000) { coupon()?.findViewById<TextView>(R.id.tvTitle)?.text.toString() == "门店代金券" })
        coupon()!!.findViewById<View>(R.id.tvReceive).performClick()
        toast("领取成功")
        assertEquals(null, coupon())
        assertEquals(listOf(3), state.userCoupons.filter { it.uid == user.id }.map { it.cid })

        // A second opening offers the next coupon. Cancelling it closes the dialog without
        // recording a coupon, so the user still holds one.
        Shoppers.openMain()
        assertTrue(Screens.idle(3000) { coupon()?.findViewById<TextView>(R.id.tvTitle)?.text.toString() == "满百减二十" })
        coupon()!!.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(null, coupon())
        assertEquals(1, state.userCoupons.count { it.uid == user.id })
    }

    @Test
    fun signInOnceADayNewsStoresAndFlashSale() {
        val user = Shoppers.login()
        val main = Shoppers.openMain()
        val home = main.tab(HomeFragment::class.java)
        home.findViewById<TextView>(R.id.tvRedEnvelope).performClick()
        // Signing in grants 10 points and shows a dialog stating them. Both are awaited, since
        // either can arrive first.
        assertTrue(Screens.idle(3000) { user.integral == 10 && Screens.dialog()?.findViewById<TextView>(R.id.tvJInD) != null })
        assertEquals("x 10", Screens.dialog()!!.findViewById<TextView>(R.id.tvJInD).text.toString())
        Screens.dialog()!!.findViewById<TextView>(R.id.tvOk).performClick()
        // A second tap on the same day is refused, and the points stay at 10.
        home.findViewById<TextView>(R.id.tvRedEnvelope).performClick()
        assertTrue(Screens.idle(3000) { ShadowToast.getTextOfLatestToast() == "今天已经领取过了，明天再来吧" })
        assertEquals(10, user.integral)

        home.findViewById<android.view.View>(R.id.ivNews).performClick()
        val news = Screens.next()!!
        // The news screen shows one row per server notice.
        assertTrue(Screens.idle(3000) { news.findViewById<RecyclerView>(R.id.mRecyclerView).count() == state.notices.size })

        home.findViewById<android.view.View>(R.id.tvNearbyStores).performClick()
        val stores = Screens.next()!!
        // The nearby stores screen lists exactly 3 stores.
        assertTrue(Screens.idle(3000) { stores.findViewById<RecyclerView>(R.id.mRecyclerView).count() == 3 })

        home.findViewById<android.view.View>(R.id.tvSpike).performClick()
        val spike = Screens.next()!!
        // The flash sale screen needs both its 2 time slots and its 2 goods before a goods row is
        // tapped.
        assertTrue(Screens.idle(3000) { spike.findViewById<RecyclerView>(R.id.rvTime).count() == 2 && spike.findViewById<RecyclerView>(R.id.mRecyclerView).count() == 2 })
        spike.findViewById<RecyclerView>(R.id.mRecyclerView).click(0)
        val details = Screens.next()!!
        // Details opened from the flash sale carry type 2. A missing extra would read as the
        // default 0 and fail this check.
        assertEquals(2, details.intent.getIntExtra("type", 0))
        assertTrue(Screens.idle(3000) { details.findViewById<TextView>(R.id.tvGoodsPrice).text.isNotEmpty() })
    }
}
