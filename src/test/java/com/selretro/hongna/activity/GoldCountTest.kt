/*
 * Checks the ledgers GoldCountActivity shows, booked straight into server state by currency type:
 * 0 for points, 1 for balance, 2 for silver beans. rows reads every row's title and signed amount,
 * so assertions compare whole lists, and the tabs filter income and expense.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.row
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.fragment.PersonalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class GoldCountTest {
    private val state = TestServer.server.state

    /**
     * Opens the ledger of the given type directly, with "0" as the money extra.
     */
    private fun open(type: String): GoldCountActivity = Screens.open(GoldCountActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GoldCountActivity::class.java).putExtra("type", type).putExtra("money", "0"))

    /** The rows' titles and amounts, top first. */
    private fun GoldCountActivity.rows(): List<String> {
        // row lays the whole list out 1080 wide, so every position has a holder to read.
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        return (0 until list.count()).map {
            val row = list.row(it)
            row.findViewById<TextView>(R.id.tvTitle).text.toString() + " " + row.findViewById<TextView>(R.id.tvPrice).text
        }
    }

    @Test
    fun theLedgersShowEachCurrencyFilteredByIncomeAndExpense() {
        val user = pointsShopper()
        synchronized(state) {
            // Points +10 and -4, then a 50.00 balance credit; the points list is newest first, so
            // 兑换 -4 sits above 签到 +10.
            state.book(user, 0, BigDecimal(10), "签到")
            state.book(user, 0, BigDecimal(-4), "兑换")
            state.book(user, 1, BigDecimal("50.00"), "兑换卡兑换余额")
        }
        val points = open("0")
        assertTrue(Screens.idle(5000) { points.rows() == listOf("兑换 -4", "签到 +10") })
        assertEquals("我的积分", points.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Tab 1 keeps only income and tab 2 only expense.
        points.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        assertTrue(Screens.idle(5000) { points.rows() == listOf("签到 +10") })
        points.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(2)!!.select()
        assertTrue(Screens.idle(5000) { points.rows() == listOf("兑换 -4") })

        val balance = open("1")
        // The balance ledger keeps two decimals and a plus sign.
        assertTrue(Screens.idle(5000) { balance.rows() == listOf("兑换卡兑换余额 +50.00") })
    }

    @Test
    fun silverBeansOnThePersonalTabOpenTheirLedger() {
        val user = pointsShopper()
        synchronized(state) { state.book(user, 2, BigDecimal(3), "银豆奖励") }
        val personal = Shoppers.openMain().tab(PersonalFragment::class.java)
        // The personal tab shows the silver bean total 3 and passes it on as the money extra when
        // clicked.
        assertTrue(Screens.idle(5000) { personal.findViewById<TextView>(R.id.tvYinD).text == "3" })
        personal.findViewById<View>(R.id.llYinD).performClick()
        val silver = Screens.next() as GoldCountActivity
        assertEquals("3", silver.intent.getStringExtra("money"))
        assertTrue(Screens.idle(5000) { silver.rows() == listOf("银豆奖励 +3") })
    }
}
