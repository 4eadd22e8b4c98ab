/*
 * Checks the cart tab against the server's cart records: quantity changes, selection and totals,
 * checkout, deletion, the refusal while an account is not yet open, and stock limits. Each test
 * logs in a fresh shopper, fills the cart through HomeModel's add call, then opens MainActivity's
 * cart tab and waits for the rows before clicking. Totals are read from tvTotalPrice and cart
 * contents from state.cartOf.
 */
package com.selretro.hongna.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.Reply
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.fragment.GoCarFragment
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.HomeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val state = TestServer.server.state

    /**
     * Adds num of goodsId with spec through the app's model and waits for the reply; its error
     * carries a refusal such as 库存不足.
     */
    private fun add(goodsId: Int, num: Int, spec: String = "0") =
        Reply<CommonEntity>().also { HomeModel().getAddMyChat("$goodsId", "$num", spec, it) }.await()

    @Test
    fun cartQuantitiesSelectionTotalDeleteAndCheckout() {
        val user = Shoppers.login()
        add(1, 2)
        add(6, 1, "1")
        val cart = Shoppers.openMain().tab(GoCarFragment::class.java)
        val rows = cart.findViewById<RecyclerView>(R.id.rvHui)
        val total = cart.findViewById<TextView>(R.id.tvTotalPrice)
        // Row 0 is goods 1 at 29.9 each and row 1 goods 6 at 128.0, so 2 × 29.9 + 128.0 gives the
        // starting ¥187.8 with both lines ticked.
        assertTrue(Screens.idle(3000) { rows.count() == 2 })
        assertEquals("¥187.8", total.text.toString())
        assertTrue(cart.findViewById<CheckBox>(R.id.cbHui).isChecked)

        // One more of row 0 adds 29.9: 187.8 + 29.9 = 217.7.
        rows.click(0, R.id.imgAdd)
        assertTrue(Screens.idle(3000) { total.text == "¥217.7" })
        // Row 1 holds one piece, so lowering it is refused with a toast.
        rows.click(1, R.id.imgLess)
        assertTrue(Screens.idle(3000) { ShadowToast.getTextOfLatestToast() == "不能再少了" })
        // Typing 5 in the quantity dialog gives 5 × 29.9 + 128.0 = 277.5, and the server then
        // holds nums 5 and 1.
        rows.click(0, R.id.tvNum)
        Screens.dialog()!!.findViewById<EditText>(R.id.etNum).setText("5")
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        assertTrue(Screens.idle(3000) { total.text == "¥277.5" })
        assertEquals(listOf(5, 1), state.cartOf(user).map { it.num })

        // Unticking row 1 leaves 149.5 and clears the select-all box; ticking that box again
        // restores 277.5, both asserted without waiting.
        rows.click(1, R.id.cbSelect)
        assertEquals("¥149.5", total.text.toString())
        assertFalse(cart.findViewById<CheckBox>(R.id.cbHui).isChecked)
        cart.findViewById<View>(R.id.cbHui).performClick()
        assertEquals("¥277.5", total.text.toString())

        cart.findViewById<View>(R.id.tvSettlement).performClick()
        val confirm = Screens.next()!!
        assertEquals(ConfirmOrderActivity::class.java, confirm.javaClass)
        // Both ticked lines are passed to ConfirmOrderActivity in the list extra.
        assertEquals(2, (confirm.intent.getSerializableExtra("list") as List<*>).size)

        // The asserts below show the delete removes goods 6 only, leaving goods 1 at 5 × 29.9 =
        // 149.5.
        cart.findViewById<ToggleButton>(R.id.btnOperation).performClick()
        rows.click(0, R.id.cbSelect)
        cart.findViewById<View>(R.id.btnDelete).performClick()
        assertTrue(Screens.idle(3000) { rows.count() == 1 })
        assertEquals(listOf(1), state.cartOf(user).map { it.goodsId })
        assertEquals("¥149.5", total.text.toString())
    }

    @Test
    fun checkoutIsRefusedWhileTheAccountIsNotOpen() {
        // With isOpen "0" checkout shows the review toast and starts no screen.
        Shoppers.login(isOpen = "0")
        add(4, 1)
        val cart = Shoppers.openMain().tab(GoCarFragment::class.java)
        assertTrue(Screens.idle(3000) { cart.findViewById<RecyclerView>(R.id.rvHui).count() == 1 })
        cart.findViewById<View>(R.id.tvSettlement).performClick()
        assertEquals("您的账号正在审核中请耐心等待！", ShadowToast.getTextOfLatestToast())
        assertEquals(null, Screens.next(500))
    }

    @Test
    fun stockLimitsAddsAndQuantities() {
        val user = Shoppers.login()
        // Goods 6 with spec 1 allows 30 in all: 31 is refused, 20 then 11 more is refused, 20 then
        // 10 reaches 30; goods 2 is refused at one piece.
        assertEquals("库存不足", add(6, 31, "1").error)
        assertEquals("库存不足", add(2, 1).error)
        add(6, 20, "1")
        assertEquals("库存不足", add(6, 11, "1").error)
        add(6, 10, "1")
        assertEquals(listOf(30), state.cartOf(user).map { it.num })
        val line = state.cartOf(user)[0].id.toString()
        // Editing the line directly is bounded too: 31 is over stock and 0 below the minimum, and
        // both leave num at 30.
        assertEquals("库存不足", Reply<CommonEntity>().also { GoCarModel().editCartGoodsNum(line, "31", it) }.await().error)
        assertEquals("不能再少了", Reply<CommonEntity>().also { GoCarModel().editCartGoodsNum(line, "0", it) }.await().error)
        assertEquals(30, state.carts.first { it.userId == user.id }.num)
    }
}
