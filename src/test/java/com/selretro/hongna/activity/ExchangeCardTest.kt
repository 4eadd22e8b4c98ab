/*
 * Checks the exchange-card screen: a goods card becomes an exchange order that the shopper
 * confirms as received from the records, and a balance card credits its value once while wrong,
 * used or goods-only cards are refused. The submit helper fills whichever form fragment is
 * visible, so selecting a tab first chooses the card kind.
 */
package com.selretro.hongna.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.row
import com.selretro.hongna.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ExchangeCardTest {
    private val state = TestServer.server.state

    /**
     * Fills the card and password of the last visible fragment, the form of the selected tab, and
     * submits.
     */
    private fun ExchangeCardActivity.submit(card: String, password: String) {
        val form = supportFragmentManager.fragments.last { it.isVisible }.requireView()
        form.findViewById<EditText>(R.id.etCard).setText(card)
        form.findViewById<EditText>(R.id.etPwd).setText(password)
        form.findViewById<View>(R.id.tvSubmit).performClick()
    }

    @Test
    fun aGoodsCardBecomesAnOrderThatIsReceivedFromTheRecords() {
        val user = pointsShopper()
        val screen = Screens.open(ExchangeCardActivity::class.java)
        screen.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        Screens.idle()
        val form = screen.supportFragmentManager.fragments.last { it.isVisible }.requireView()
        // The goods form shows the shopper's receiving name before anything is submitted.
        assertTrue(form.findViewById<TextView>(R.id.tvName).shows("收货人${user.id}"))
        screen.submit("HN200002", "666666")
        toast("兑换成功")
        val order = state.exchangeOrders.single { it.userId == user.id }
        assertEquals("精品不锈钢保温杯", order.card.title)
        // Condition "2", set under the state lock, lets the records row offer tvTvTipClick;
        // receiving moves the order to "3".
        synchronized(state) { order.condition = "2" }

        screen.tap(R.id.tvGoodsRecording)
        val records = Screens.next() as GoodsRecordingActivity
        val list = records.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.tvTvTipClick)
        assertTrue(Screens.idle(5000) { !list.row(0).findViewById<View>(R.id.tvTvTipClick).isShown })
        assertEquals("3", order.condition)
        // Tab 3 of the records lists the received order; its details show status, goods name and
        // the shopper's address.
        records.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(3)!!.select()
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.rlDetails)
        val details = Screens.next() as GoodsRecordingDetailsActivity
        assertTrue(details.findViewById<TextView>(R.id.tvStatus).shows("已收货"))
        assertEquals("精品不锈钢保温杯", details.findViewById<TextView>(R.id.tvGoodsName).text.toString())
        assertEquals("山东省济南市市中区经十路${user.id}号", details.findViewById<TextView>(R.id.tvAddress).text.toString())
    }

    @Test
    fun aBalanceCardAddsItsValueOnceAndWrongOrUsedCardsAreRefused() {
        val user = pointsShopper()
        val screen = Screens.open(ExchangeCardActivity::class.java)
        screen.submit("HN100001", "000000")
        toast("卡号或密码错误")
        screen.submit("HN100003", "333333")
        toast("该兑换卡已使用")
        screen.submit("HN200003", "777777")
        toast("该卡只能兑换商品")
        // None of the three refusals touches the balance, which stays zero.
        assertEquals(0, user.balance.signum())
        screen.submit("HN100002", "222222")
        toast("兑换成功")
        assertEquals(BigDecimal("50.00"), user.balance)
        // A second use of the same card is refused and the balance stays 50.00.
        screen.submit("HN100002", "222222")
        toast("该兑换卡已使用")
        assertEquals(BigDecimal("50.00"), user.balance)
    }
}
