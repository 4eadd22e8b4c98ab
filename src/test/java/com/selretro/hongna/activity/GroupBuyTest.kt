/*
 * Runs the group-buy screens end to end under Robolectric against the test server, and the
 * assertions read that server's state directly. Each test makes shoppers with a set balance and
 * opens an offer through details(). pay() then finishes the confirm screen and the pay dialog, and
 * orders() reads back one user's server orders. details() (or a tap on the page it returns) must
 * come before pay(), because pay() takes the next started screen as the confirm screen.
 */
package com.selretro.hongna.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.row
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.User
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class GroupBuyTest {
    /**
     * This is the server state the app's requests act on. Tests filter it by user or goods instead
     * of counting totals, because other data may already be there.
     */
    private val state = TestServer.server.state

    /**
     * Sets the new shopper's balance under the state's monitor. BigDecimal("50.00") keeps scale 2,
     * which matters because BigDecimal equality also compares scale.
     */
    private fun shopper(balance: String): User = pointsShopper().also { synchronized(state) { it.balance = BigDecimal(balance) } }

    /** The group-buy details of the offer at [position] of the zone (0: 红富士苹果, teams of 2). */
    private fun details(position: Int = 0): GroupZoneDetailsActivity {
        // Each call starts from a freshly opened main screen, so a repeat call reloads the offer,
        // its teams and its comments from the server.
        Shoppers.openMain().tab(HomeFragment::class.java).findViewById<View>(R.id.tvGroupZone).performClick()
        val zone = Screens.next() as GroupZoneActivity
        val goods = zone.findViewById<RecyclerView>(R.id.dataView)
        // Both offers must be listed before a row is clicked, so only positions 0 and 1 are valid.
        assertTrue(Screens.idle(5000) { goods.count() == 2 })
        goods.click(position)
        val details = Screens.next() as GroupZoneDetailsActivity
        assertTrue(details.findViewById<TextView>(R.id.tvGoodsName).shows(if (position == 0) "红富士苹果" else "赣南脐橙"))
        return details
    }

    /** On the confirm screen [details] opened, pays with the pay-type box [box]. */
    private fun pay(box: Int) {
        // This cast fails unless a tap on the details page has just started the confirm screen.
        val confirm = Screens.next() as GroupConfirmOrderActivity
        // Waits for the default address to load, so the pay tap is not made before the address
        // request has answered.
        assertTrue(Screens.idle(5000) { confirm.findViewById<TextView>(R.id.tvAddress).text.startsWith("山东省济南市市中区") })
        confirm.tap(R.id.tvPay)
        // In the pay-type dialog, [box] selects the method and then the dialog's own tvPay
        // confirms it.
        val dialog = Screens.dialog()!!
        dialog.findViewById<View>(box).performClick()
        dialog.findViewById<View>(R.id.tvPay).performClick()
    }

    /**
     * Reads without taking the lock and keeps list order, so first() is the earliest order the
     * user made.
     */
    private fun orders(user: User) = state.makeOrders.filter { it.userId == user.id }

    @Test
    fun aTeamFillsUpWhenBothPayByBalanceAndTheEvaluationIsShownOnTheGoods() {
        // The leader opens a new team on offer 0 through rlGroup. While alone in the team, the
        // leader's paid order sits at state 1.
        val leader = shopper("50.00")
        details().tap(R.id.rlGroup)
        pay(R.id.cbJDPay)
        toast("支付成功")
        assertEquals(1, orders(leader).single().state)

        val member = shopper("50.00")
        val teams = details().findViewById<RecyclerView>(R.id.rvGroupInProgress)
        // These are the open teams (state "1") for the same goods. The click below assumes the
        // rows follow this list's order, so the leader's index here is the row to tap.
        val open = state.teams.filter { it.state == "1" && it.make.goodsId == state.makeGoods[0].goodsId }
        assertTrue(Screens.idle(5000) { teams.count() == open.size })
        teams.click(open.indexOfFirst { it.members[0].userId == leader.id }, R.id.btnInvite)
        pay(R.id.cbJDPay)
        assertTrue(Screens.idle(5000) { orders(member).isNotEmpty() })
        toast("支付成功")
        // The second member fills the team, so both orders move to state 2 together.
        assertEquals(listOf(2, 2), (orders(leader) + orders(member)).map { it.state })
        assertTrue(orders(member).single().paid.signum() > 0)

        // The merchant ships and the member receives it (the backend's work, no screen of this app).
        orders(member).single().state = 6
        val list = Screens.open(GroupOrderActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.tvTvTipClick)
        val evaluation = Screens.next()!!
        // The member id makes the remark unique among comments from earlier runs, so row 0 must be
        // this exact text.
        evaluation.findViewById<EditText>(R.id.etRemark).setText("很甜 ${member.id}")
        evaluation.tap(R.id.tvSave)
        toast("评价成功")
        // Saving the evaluation moves the order from 6 to 7, and the offer's comment list then
        // shows it first.
        assertEquals(7, orders(member).single().state)
        val comments = details().findViewById<RecyclerView>(R.id.rvComment)
        assertTrue(Screens.idle(5000) { comments.count() > 0 })
        assertEquals("很甜 ${member.id}", comments.row(0).findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun cancellingRefundsAndOwnTeamsShortBalanceAndAlipayAreHandled() {
        val user = shopper("30.00")
        details(1).tap(R.id.rlGroup)
        pay(R.id.cbJDPay)
        toast("支付成功")
        // 30.00 minus the offer-1 price leaves 3.20, so the cbJDPay box took 26.80 from the
        // balance.
        assertEquals(BigDecimal("3.20"), user.balance)
        val page = details(1)
        val teams = page.findViewById<RecyclerView>(R.id.rvGroupInProgress)
        // Only the user's own team is open for offer 1 here, so row 0 is that team and joining it
        // is refused.
        assertTrue(Screens.idle(5000) { teams.count() == 1 })
        teams.click(0, R.id.btnInvite)
        pay(R.id.cbJDPay)
        toast("您已在该团中")
        // A single buy through rlBuy is refused because only 3.20 is left.
        page.tap(R.id.rlBuy)
        pay(R.id.cbJDPay)
        toast("余额不足")
        page.tap(R.id.rlBuy)
        pay(R.id.cbALiPay)
        toast("支付失败")
        page.tap(R.id.rlBuy)
        pay(R.id.cbWXPay)
        Screens.idle(1000)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // Exactly two orders follow the paid one, and both stay at state 0.
        assertEquals(listOf(0, 0), orders(user).drop(1).map { it.state })

        // the unpaid orders are not listed
        val list = Screens.open(GroupOrderActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only the paid order is listed. Its tvTvTipClick cancels it here.
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.tvTvTipClick)
        toast("取消成功")
        // Cancelling sets state 3 and returns the 26.80, which brings the balance back to 30.00 at
        // scale 2.
        assertEquals(3, orders(user).first().state)
        assertEquals(BigDecimal("30.00"), user.balance)
        assertTrue(Screens.idle(5000) { list.count() == 1 })
        list.click(0, R.id.rlDetails)
        val details = Screens.next() as GroupOrderDetailsActivity
        // A cancelled team order reports failure while keeping the balance as its pay type.
        assertTrue(details.findViewById<TextView>(R.id.tvStatus).shows("拼团失败"))
        assertEquals("余额", details.findViewById<TextView>(R.id.tvPayType).text.toString())
    }
}
