/*
 * Robolectric tests that drive the product-details screen against TestServer and check both what
 * the screen shows and what reaches server.state or server.log. Each test logs a shopper in and
 * opens the main screen before opening details. It then clicks views on the returned activity and
 * fills its dialogs. Activities the screen starts are taken from Screens.next() and checked by
 * class and intent extras. Server-side effects are asserted through Screens.idle conditions.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.TestServer
import com.selretro.hongna.bean.CarGoodsEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    private val server = TestServer.server

    /**
     * Every details screen here is opened with type 1, and only goodId varies between the tests.
     */
    private fun details(goodId: String) = Screens.open(ProductDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity::class.java).putExtra("goodId", goodId).putExtra("type", 1))

    @Test
    fun detailsFavouriteAddBuyShareAndRecommendations() {
        val user = Shoppers.login()
        Shoppers.openMain()
        // Good 6 is expected at 69.00 with a ¥10.00 earning and three recommended rows, and the
        // later order check reuses that price.
        val rice = details("6")
        assertTrue(Screens.idle(3000) { rice.findViewById<TextView>(R.id.tvGoodsPrice).text == "69.00" })
        assertEquals("¥10.00", rice.findViewById<TextView>(R.id.tvEarnPrice).text.toString())
        assertEquals(3, rice.findViewById<RecyclerView>(R.id.mRecyclerView).count())

        // The favourite box is a toggle. This click must leave exactly [6] as the user's
        // favourites, and the second click below, on the same still-open screen, must empty the
        // list again.
        rice.findViewById<CheckBox>(R.id.cbFavorite).performClick()
        assertTrue(Screens.idle(3000) { server.state.favourites[user.id] == listOf(6) })
        val favourites = Screens.open(FavoritesActivity::class.java)
        val rows = favourites.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(3000) { rows.count() == 1 })
        rows.click(0)
        assertEquals("6", Screens.next()!!.intent.getStringExtra("goodId"))
        rice.findViewById<CheckBox>(R.id.cbFavorite).performClick()
        assertTrue(Screens.idle(3000) { server.state.favourites[user.id] == emptyList<Int>() })

        // quantity by buttons and by the number dialog, then into the cart
        rice.findViewById<View>(R.id.ivPlus).performClick()
        // The dialog's 3 replaces whatever count the plus button left. The cart must therefore end
        // with one line, good 6 at quantity 3, not 3 added on top.
        rice.findViewById<View>(R.id.tvNum).performClick()
        Screens.dialog()!!.findViewById<EditText>(R.id.etNum).setText("3")
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        rice.findViewById<View>(R.id.rlAdd).performClick()
        assertTrue(Screens.idle(3000) { server.state.cartOf(user).map { it.goodsId to it.num } == listOf(6 to 3) })

        // Buying goes straight to the confirm screen, whose first list line must carry id, count
        // and unit price as strings.
        rice.findViewById<View>(R.id.rlBuy).performClick()
        val confirm = Screens.next()!!
        assertEquals(ConfirmOrderActivity::class.java, confirm.javaClass)
        val line = (confirm.intent.getSerializableExtra("list") as List<*>)[0] as CarGoodsEntity.DataBean.ListBean.goodsBean
        assertEquals(listOf("6", "3", "69.00"), listOf(line.goods_id, line.num, line.price))

        rice.findViewById<View>(R.id.rlGoCar).performClick()
        val cart = Screens.next()!!
        assertTrue(Screens.idle(3000) { cart.findViewById<RecyclerView>(R.id.rvHui).count() == 1 })

        // Location and phone-state permissions are granted before sharing, and the share must make
        // the QR-code request the last server log entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        rice.findViewById<View>(R.id.ivShare).performClick()
        assertTrue(Screens.idle(3000) { server.log.last().startsWith("POST /api/user/getAppQrcode -> 1") })
    }

    @Test
    fun outOfStockOffersAPreOrder() {
        Shoppers.login()
        Shoppers.openMain()
        val pear = details("2")
        assertTrue(Screens.idle(3000) { pear.findViewById<TextView>(R.id.tvTime).text.contains("2027-01-10") })
        // For out-of-stock good 2, adding opens a dialog rather than filling the cart, and
        // confirming it must start the advance-order screen with the good's name as goodsName.
        pear.findViewById<View>(R.id.rlAdd).performClick()
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        val advance = Screens.next()!!
        assertEquals(AdvanceOrderActivity::class.java, advance.javaClass)
        assertEquals("库尔勒香梨", advance.intent.getStringExtra("goodsName"))
    }
}
