/*
 * Tests the points mall against the shared test server. pointsShopper creates a logged-in user
 * with a set points total and a default address. redeem() walks from the mall grid to the details
 * screen and the redeem dialog, enters the quantity, picks Alipay, and hands the dialog's result
 * back to the details screen by hand. Assertions check that points are taken and restored, that
 * the money part stays unpaid, that records can be cancelled and confirmed, and that a shopper
 * with too few points is refused.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.TestServer
import com.selretro.hongna.dialog.RedeemGoodsActivityDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Address
import stubs.server.User

/** A fresh shopper, logged in, with [points] points and a default address. */
fun pointsShopper(points: Int = 0): User {
    val user = Shoppers.login()
    val state = TestServer.server.state
    synchronized(state) {
        // Points are set under the state lock, like every other direct change to state.
        user.integral = points
        state.addresses.add(Address().also {
            // maxOfOrNull with a 0 fallback gives the first address id 1 even when no address
            // exists.
            it.id = (state.addresses.maxOfOrNull { a -> a.id } ?: 0) + 1
            it.userId = user.id
            it.name = "收货人${user.id}"
            it.phone = user.phone
            it.scaName = "山东省济南市市中区"
            it.address = "经十路${user.id}号"
            it.isDefault = 1
        })
    }
    return user
}

/**
 * Polls for up to 5000 ms and returns whether the text ever matched, so callers can assert on it.
 */
fun TextView.shows(text: String) = Screens.idle(5000) { this.text.toString() == text }

@RunWith(RobolectricTestRunner::class)
class PointsMallTest {
    private val state = TestServer.server.state

    /** Opens the mall, the goods at [position] and redeems [num] of it; answers the details screen. */
    private fun redeem(position: Int, num: String): IntegralMallDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        val mall = Screens.open(IntegralMallActivity::class.java, Intent(app, IntegralMallActivity::class.java)
            .putExtra("nickname", "").putExtra("phone", "").putExtra("gold", ""))
        val grid = mall.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The mall grid is expected to list exactly 3 goods.
        assertTrue(Screens.idle(5000) { grid.count() == 3 })
        grid.click(position)
        val details = Screens.next() as IntegralMallDetailsActivity
        assertTrue(details.findViewById<TextView>(R.id.tvGoodsName).shows(if (position == 1) "五常大米2.5kg" else "坚果礼盒"))
        details.tap(R.id.tvRedeemGoods)
        val dialog = Screens.next() as RedeemGoodsActivityDialog
        // The dialog loads the default address asynchronously; the wait ensures the order has an
        // address before confirming.
        assertTrue(Screens.idle(5000) { dialog.findViewById<TextView>(R.id.tvAddress).text.startsWith("山东省济南市市中区") })
        dialog.type(R.id.edNum, num)
        dialog.tap(R.id.cbALiPay)
        dialog.tap(R.id.btnOk)
        val result = shadowOf(dialog)
        // The redeem dialog is an activity, so its result is handed to the details screen by hand.
        shadowOf(details).receiveResult(Intent(details, RedeemGoodsActivityDialog::class.java), result.resultCode, result.resultIntent)
        return details
    }

    @Test
    fun redeemTakesThePointsLeavesTheMoneyUnpaidAndTheRecordsCancelAndConfirm() {
        val user = pointsShopper(1000)
        val paying = redeem(1, "2")
        assertTrue(Screens.idle(10000) { paying.isFinishing })
        toast("支付失败")
        // Two items took 200 points from 1000, i.e. 100 each, and the 10.00 money part is 2 ×
        // 5.00; this matches the "100积分+5.00元" price shown later.
        assertEquals(800, user.integral)
        val order = state.integralOrders.last { it.userId == user.id }
        assertEquals("1", order.status)
        assertEquals("10.00", order.money.toPlainString())

        val records = Screens.open(RecordingActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.tvBottom)
        toast("取消成功")
        // Cancelling the record returns the 200 points, bringing the total back to 1000.
        assertEquals(1000, user.integral)
        assertTrue(Screens.idle(5000) { list.count() == 0 })

        val again = redeem(1, "1")
        assertTrue(Screens.idle(10000) { again.isFinishing })
        val shipped = state.integralOrders.last { it.userId == user.id }
        // The status is set to "3" directly so that the record offers the confirm-receipt button.
        synchronized(state) { shipped.status = "3" }
        val rows = Screens.open(RecordingActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(5000) { rows.count() == 1 })
        rows.click(0, R.id.tvTop)
        toast("确认收货成功")
        assertEquals("4", shipped.status)
        rows.click(0, R.id.llTop)
        val details = Screens.next() as RecordingDetailsActivity
        assertTrue(details.findViewById<TextView>(R.id.tvStatus).shows("已完成"))
        assertEquals("100积分+5.00元", details.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("收货人${user.id}", details.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("支付宝", details.findViewById<TextView>(R.id.tvPayType).text.toString())
    }

    @Test
    fun tooFewPointsAreRefusedAndNothingIsTaken() {
        // 500 points are too few for the goods at position 2, so no points are taken and no order
        // is created.
        val user = pointsShopper(500)
        redeem(2, "1")
        toast("积分不足")
        assertEquals(500, user.integral)
        assertTrue(state.integralOrders.none { it.userId == user.id })
    }
}
