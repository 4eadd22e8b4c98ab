/*
 * Drives the shop's order, coupon and address screens under Robolectric against an in-process test
 * server whose shared state the tests seed and inspect directly. Helpers create users, carts,
 * addresses and orders inside synchronized(state), log the user in, and open activities with the
 * extras each screen reads. Tests then click through rows and dialogs, handing each child screen's
 * result back to its parent with back(). Assertions compare on-screen text, server state (orders,
 * balance, stock, coupons) and the server's request log. A test that changes shared goods stock
 * puts it back in a finally block so later tests see the seeded value.
 */
package com.selretro.hongna.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.row
import com.selretro.hongna.TestServer
import com.selretro.hongna.Reply
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.OrderNumEntity
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.PersonalModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Address
import stubs.server.CartItem
import stubs.server.Order
import stubs.server.OrderLine
import stubs.server.User
import stubs.server.UserCoupon
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /**
     * Shared mutable server model; every direct change below is made inside synchronized(state),
     * so seeding and inspection use one lock.
     */
    private val state = TestServer.server.state

    /** A fresh signed-in user with [balance], one default address and the given cart lines (goods id to num, spec "0"). */
    private fun newUser(balance: String, vararg cart: Pair<Int, Int>): User = synchronized(state) {
        val u = User().apply {
            // The phone is built from the id padded to four digits, so id 7 gives "13912340007";
            // phones stay distinct while ids stay below 10000.
            id = state.nextUserId(); phone = "1391234" + String.format("%04d", id); password = "123456"
            this.balance = BigDecimal(balance); inviteCode = state.newInviteCode()
        }
        state.users.add(u)
        state.addresses.add(Address().apply {
            // The new id is one above the largest existing address id; maxOf throws on an empty
            // list, so this expects the state to already hold an address.
            id = state.addresses.maxOf { it.id } + 1; userId = u.id; name = "测试${u.id}"; phone = u.phone
            shengId = 370000; cityId = 370100; areaId = 370103; scaName = "山东省济南市市中区"; address = "经七路${u.id}号"; isDefault = 1
        })
        // Each (goods, num) pair becomes one CartItem with a fresh cart id, in argument order.
        for ((goods, num) in cart) state.carts.add(CartItem().apply { id = state.nextCartId(); userId = u.id; goodsId = goods; this.num = num })
        // The user leaves the synchronized block first and is logged in afterwards, so the login
        // request runs without holding the state lock.
        u
    }.also { TestServer.login(it.phone) }

    /** The cart lines of [u] as the cart screen hands them to ConfirmOrderActivity. */
    private fun cartBeans(u: User) = ArrayList(state.cartOf(u).map { c ->
        val g = state.goodsById(c.goodsId)!!
        // Arguments are positional and mirror the cart screen's bean; price and stock are read
        // from the goods for the line's spec, so totals on screen follow the server's goods data.
        CarGoodsEntity.DataBean.ListBean.goodsBean(c.id.toString(), u.id.toString(), g.id.toString(), g.img, g.specText(c.spec),
            c.num.toString(), true, g.shopId.toString(), g.goodsFactory, "3", g.title, g.priceOf(c.spec), g.stockOf(c.spec).toString())
    })

    /**
     * Cart orders in these tests pass typeMall "3", and the buy-now test passes "0"; typeS and
     * type stay fixed at 1 and 3.
     */
    private fun confirm(list: ArrayList<CarGoodsEntity.DataBean.ListBean.goodsBean>, typeMall: String) = Screens.open(ConfirmOrderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putExtra("typeS", 1).putExtra("typeMall", typeMall).putExtra("type", 3).putExtra("list", list))

    private fun row(a: Activity, list: Int, i: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        // Lists fill only after asynchronous replies, so this waits up to 5000 ms until the list
        // has more than i rows before returning row i.
        Screens.idle(5000) { rv.count() > i }
        return rv.row(i)
    }

    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()

    /** Hands the result [child] set back to [parent], as the system does when it closes. */
    private fun back(parent: Activity, child: Activity) {
        // Robolectric does not deliver a finished child's result by itself; receiveResult feeds
        // its code and intent to the parent's onActivityResult, and idle lets the resulting work
        // settle.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        Screens.idle()
    }

    /** Picks the pay type [box] in the open PayTypeDialog and confirms it. */
    private fun pay(box: Int) {
        val d: Dialog = Screens.dialog()!!
        // The pay-type box must be checked before tvPay, because the dialog reads the selection
        // when it is confirmed.
        d.findViewById<CheckBox>(box).performClick()
        d.findViewById<View>(R.id.tvPay).performClick()
    }

    /** An order of one [goods] item in [status] for [u], as placed and, past "2", shipped by the merchant. */
    private fun order(u: User, status: String, goods: Int = 10): Order = synchronized(state) {
        val g = state.goodsById(goods)!!
        // Id and order number both come from the current order count, so with 4 orders the new one
        // is id 5 and "T5"; this holds only while orders are never removed. The order has one line
        // of quantity 1 at spec "0".
        Order(state.orders.size + 1, "T" + (state.orders.size + 1), u.id, g.shopId, listOf(OrderLine(g.id, g.shopId, "0", 1, BigDecimal(g.priceOf("0"))))).also {
            it.status = status
            it.totalAmount = BigDecimal(g.priceOf("0"))
            // The order ships to the address the user received most recently.
            it.address = state.addresses.last { a -> a.userId == u.id }
            state.orders.add(it)
        }
    }

    private fun myOrders(tab: Int) = Screens.open(MyOrderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra("type", tab))

    /** Confirms the BtnDialog that is showing. */
    private fun ok() {
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        Screens.idle()
    }

    private fun counts(): List<Int?> {
        // Waits for the count request; the !! makes the test fail if the reply carries no data.
        // The five counters are returned in s1..s5 order.
        val d = Reply<OrderNumEntity>().also { PersonalModel().getOrderCount(it) }.await().result!!.data!!
        return listOf(d.s1, d.s2, d.s3, d.s4, d.s5)
    }

    @Test
    fun cartOrderWithPickedAddressAndClaimedCouponIsPaidByBalance() {
        val u = newUser("100", 5 to 2, 9 to 1)
        // A second, non-default address for the same user; the picker's row 1 is expected to be
        // this one, as the tvAddress assertion checks.
        state.addresses.add(Address().apply { id = state.addresses.maxOf { it.id } + 1; userId = u.id; name = "李收货"; phone = "13700000000"; scaName = "北京市北京市朝阳区"; address = "建国路1号" })
        // Stock is read before ordering so the decrease can be checked afterwards.
        val stock5 = state.goodsById(5)!!.stockOf("0")
        // MainActivity keeps these settings of getSystem before any order is confirmed.
        SharedPreferencesManager.putString("order_postage", state.system["order_postage"].asString)
        SharedPreferencesManager.putString("order_satisfy_num", state.system["order_satisfy_num"].asString)
        val screen = confirm(cartBeans(u), "3")
        // Price with the cart lines and the stored postage settings, before any coupon.
        assertEquals("¥85.8", screen.findViewById<TextView>(R.id.tvRealPrice).text.toString())

        screen.findViewById<View>(R.id.llAddress).performClick()
        // Screens.next returns the activity that the click started.
        val addresses = Screens.next()!!
        row(addresses, R.id.mRecyclerView, 1).performClick()
        back(screen, addresses)
        assertEquals("北京市北京市朝阳区建国路1号", screen.findViewById<TextView>(R.id.tvAddress).text.toString())

        screen.findViewById<View>(R.id.tvCoupon).performClick()
        val coupons = Screens.next()!!
        // Tab 1 lists coupons not yet claimed; the first one is claimed, then tab 0, which lists
        // claimed coupons, is used to apply it.
        coupons.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        click(row(coupons, R.id.rvNotYet, 0), R.id.tvYet)
        toast("领取成功")
        coupons.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)!!.select()
        click(row(coupons, R.id.mRecyclerView, 0), R.id.tvYet)
        back(screen, coupons)
        // The applied coupon takes 10 off: 85.8 becomes 75.8.
        assertEquals("¥75.8", screen.findViewById<TextView>(R.id.tvRealPrice).text.toString())

        screen.findViewById<EditText>(R.id.etRemark).setText("放门口")
        screen.findViewById<View>(R.id.tvPay).performClick()
        pay(R.id.cbJDPay)
        toast("支付成功")
        val order = state.orders.last { it.userId == u.id }
        assertEquals("2", order.status)
        assertEquals("李收货", order.address!!.name)
        assertEquals(BigDecimal("75.80"), order.totalAmount)
        // Balance payment takes the order total: 100 − 75.80 = 24.20.
        assertEquals(BigDecimal("24.20"), u.balance)
        // Goods 5 was in the cart twice, so its spec "0" stock falls by 2; the paid order also
        // empties the cart and sets the claimed coupon's status to "1".
        assertEquals(stock5 - 2, state.goodsById(5)!!.stockOf("0"))
        assertTrue(state.cartOf(u).isEmpty())
        assertEquals("1", state.userCoupons.last { it.uid == u.id }.status)
    }

    @Test
    fun buyNowRefusedForLowBalanceThenAlipayLeavesItUnpaidAndAnotherPersonPaysByQr() {
        // A balance of 10 is below the 47.80 order total, so the first balance payment must be
        // refused.
        val u = newUser("10")
        // A buy-now bean carries no cart id or user id; it asks for 2 of goods 10 at 19.90.
        val buy = arrayListOf(CarGoodsEntity.DataBean.ListBean.goodsBean(null, null, "10", "/uploads/goods/10.jpg", "0", "2", false, null, "", null, null, "19.90", null))
        val screen = confirm(buy, "0")
        screen.findViewById<View>(R.id.tvPay).performClick()
        pay(R.id.cbJDPay)
        toast("余额不足")
        // A refused balance payment must not leave any order behind.
        assertTrue(state.orders.none { it.userId == u.id })

        screen.findViewById<View>(R.id.tvPay).performClick()
        pay(R.id.cbALiPay)
        // The Alipay path closes the confirm screen; the wait allows up to 8000 ms for it.
        assertTrue(Screens.idle(8000) { screen.isFinishing })
        val order = state.orders.last { it.userId == u.id }
        // The order is created but stays in status "1", and the log shows that the place-order
        // request returned 1.
        assertEquals("1", order.status)
        assertEquals(BigDecimal("47.80"), order.totalAmount)
        assertTrue(TestServer.server.log.any { it.startsWith("POST /api/Aalipay/onlineorderplace -> 1") })

        val orders = myOrders(1)
        // Tab 1 lists this unpaid order; tvBtn1 opens the pay dialog for it again.
        click(row(orders, R.id.mRecyclerView, 0), R.id.tvBtn1)
        pay(R.id.cbWxPayByOthers)
        // Waits for the QR dialog, recognised by its save button, before reading the log.
        Screens.idle(3000) { Screens.dialog()?.findViewById<View>(R.id.tvSave) != null }
        val qr = TestServer.server.log.last { it.startsWith("POST /api/wechat/behalfOrderPlace") }
        assertTrue(qr, qr.endsWith("-> 1 请求成功"))
        // Counts image GETs under /upload/, so saving is proved by a new fetch rather than by the
        // toast alone.
        val fetched = { TestServer.server.log.count { it.startsWith("GET /upload/") } }
        val before = fetched()
        Screens.dialog()!!.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(Screens.idle(5000) { fetched() > before })
        toast("图片已保存到相册")
        // Another person's QR payment is not simulated, so the order stays unpaid.
        assertEquals("1", order.status)

        // With 50 in balance the same order can now be paid: 50 − 47.80 = 2.20.
        u.balance = BigDecimal("50")
        click(row(orders, R.id.mRecyclerView, 0), R.id.tvBtn1)
        pay(R.id.cbJDPay)
        toast("支付成功")
        assertEquals("2", order.status)
        assertEquals(BigDecimal("2.20"), u.balance)
    }

    @Test
    fun transferProofIsUploadedAndTheOrderWaitsForReview() {
        // A balance of 0 rules out balance payment, so only the transfer route is exercised.
        val u = newUser("0", 10 to 1)
        val screen = confirm(cartBeans(u), "3")
        screen.findViewById<View>(R.id.tvPay).performClick()
        pay(R.id.cbPublicDeposit)
        // Supplies "proof.png" to the image picker that the transfer pay type opens.
        Screens.pick("proof.png")
        toast("凭证已提交，请等待审核")
        val order = state.orders.last { it.userId == u.id }
        assertEquals("1", order.status)
        assertEquals("8", order.payType)
        // payImg is stored as a full URL; stripping the base URL gives the key under which the
        // server kept the upload.
        assertTrue(state.uploads.containsKey(order.payImg.removePrefix(state.baseUrl)))
    }

    @Test
    fun myOrdersReceiptEvaluationCancelReturnAndAfterSalesWithBadges() {
        val u = newUser("0")
        val shipped = order(u, "3")
        val received = order(u, "4")
        val unpaid = order(u, "1")
        // Orders in statuses "3", "4" and "1" give counters [1, 0, 1, 1, 0].
        assertEquals(listOf(1, 0, 1, 1, 0), counts())

        // Tab 3 shows the order in status "3"; confirming its dialog moves it to "4".
        var orders = myOrders(3)
        click(row(orders, R.id.mRecyclerView, 0), R.id.tvBtn1)
        ok()
        assertEquals("4", shipped.status)

        val details = Screens.open(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("id", received.id.toString()))
        assertEquals("待评价", details.findViewById<TextView>(R.id.tvStatus).text.toString())
        details.findViewById<View>(R.id.tvBtn1).performClick()
        val evaluation = Screens.next()!!
        evaluation.findViewById<EditText>(R.id.etContent).setText("很新鲜")
        evaluation.findViewById<View>(R.id.tvSubmit).performClick()
        toast("评价成功")
        // Submitting the evaluation moves the order from "4" to "5" and stores the text.
        assertEquals("5", received.status)
        assertEquals("很新鲜", received.content)

        orders = myOrders(1)
        click(row(orders, R.id.mRecyclerView, 0), R.id.tvBtn2)
        ok()
        // Cancelling from tab 1 moves the unpaid order from "1" to "9".
        assertEquals("9", unpaid.status)

        orders = myOrders(4)
        click(row(orders, R.id.mRecyclerView, 0), R.id.tvBtn2)
        val returns = Screens.next()!!
        returns.findViewById<EditText>(R.id.etReason).setText("坏了两个")
        returns.findViewById<View>(R.id.tvSubmit).performClick()
        toast("退货申请已提交")
        // After the return request the counters read [0, 0, 0, 1, 1].
        assertEquals(listOf(0, 0, 0, 1, 1), counts())

        val service = Screens.open(AfterServiceActivity::class.java)
        var record = row(service, R.id.mRecyclerView, 0)
        assertEquals("待填写物流单号", record.findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        // The same tvRightBottom button first takes the logistics number, then revokes the
        // request, then deletes the record, as the status text changes between steps.
        click(record, R.id.tvRightBottom)
        Screens.dialog()!!.findViewById<EditText>(R.id.etDescription).setText("SF1234567")
        ok()
        toast("提交成功")
        record = row(service, R.id.mRecyclerView, 0)
        assertEquals("售后申请中", record.findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        click(record, R.id.rlDetails)
        val info = Screens.next()!!
        // The after-sales detail screen lists one goods line, matching the single line of each
        // seeded order.
        assertEquals(1, info.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        click(record, R.id.tvRightBottom)
        ok()
        toast("已撤销售后申请")
        click(row(service, R.id.mRecyclerView, 0), R.id.tvRightBottom)
        ok()
        toast("删除成功")
        assertTrue(Screens.idle(3000) { service.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 0 })
        // Deleting the after-sales record clears the fifth counter again.
        assertEquals(listOf(0, 0, 0, 1, 0), counts())
    }

    @Test
    fun preOrderOfGoodsOutOfStockIsPaidOnceRestocked() {
        val u = newUser("200")
        // Goods 7 starts out of stock; the finally block returns its spec "0" stock to 0.
        val goods = state.goodsById(7)!!
        val advance = Screens.open(AdvanceOrderActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AdvanceOrderActivity::class.java)
            .putExtra("id", "7").putExtra("num", "2").putExtra("goodsName", goods.title))
        advance.findViewById<View>(R.id.tvPay).performClick()
        toast("预订成功，到货后请及时付款")
        // The reserve list is opened again after restocking so that it reloads the goods state.
        var list = Screens.open(ReserveOrderActivity::class.java)
        assertEquals("补货中", row(list, R.id.mRecyclerView, 0).findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        try {
            // Restocking to 5 makes payment possible; because the change is made to shared state,
            // it is undone in finally.
            goods.spec.stock["0"] = 5
            list = Screens.open(ReserveOrderActivity::class.java)
            click(row(list, R.id.mRecyclerView, 0), R.id.tvTop)
            pay(R.id.cbJDPay)
            toast("支付成功")
            val order = state.orders.last { it.userId == u.id }
            assertEquals(listOf("2", "2"), listOf(order.status, order.lines[0].num.toString()))
            // Paying for the reserved 2 leaves 5 − 2 = 3 in stock.
            assertEquals(3, goods.stockOf("0"))
            // A paid reservation drops out of the reserve list.
            assertTrue(Screens.idle(3000) { list.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 0 })
        } finally {
            goods.spec.stock["0"] = 0
        }
    }

    @Test
    fun couponsOnlineAndOfflineUseGoesToSortAndTooSmallOrdersCannotUseOne() {
        val u = newUser("0")
        synchronized(state) {
            // Gives the user coupons 2 and 3 directly, without claiming them through the app.
            for (cid in listOf(2, 3)) state.userCoupons.add(UserCoupon(state.userCoupons.size + 1, cid, u.id, "2026-06-01 10:00:00"))
        }
        val coupons = Screens.open(CouponActivity::class.java)
        assertEquals("满百减二十", row(coupons, R.id.mRecyclerView, 0).findViewById<TextView>(R.id.tvName).text.toString())
        coupons.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        Screens.idle()
        assertEquals("门店代金券", row(coupons, R.id.mRecyclerView, 0).findViewById<TextView>(R.id.tvName).text.toString())
        click(row(coupons, R.id.mRecyclerView, 0), R.id.tvYet)
        // Tapping use on the tab 1 coupon closes the coupon screen.
        assertTrue(coupons.isFinishing)

        // A price of 60.0 is below the coupon's 100.0 threshold, so tapping use shows the refusal
        // toast.
        val pick = Screens.open(MyCouponActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyCouponActivity::class.java).putExtra("price", 60.0))
        click(row(pick, R.id.mRecyclerView, 0), R.id.tvYet)
        toast("订单金额未满100.0元，不可使用")
        // Coupon "2" is already owned, so claiming it again returns an error string instead of
        // succeeding.
        val again = Reply<CommonEntity>().also { com.selretro.hongna.model.HomeModel().getCoupon("2", it) }.await()
        assertEquals("您已领取过该优惠券", again.error)
    }

    @Test
    fun aUsedCouponInTheRowAnUnusedOneLeftIsNotUsedOnTap() {
        val u = newUser("0")
        synchronized(state) {
            state.userCoupons.add(UserCoupon(state.userCoupons.size + 1, 2, u.id, "2026-06-01 10:00:00"))
            // Coupon 3 is seeded with status "1", the same status a coupon gets after it is used
            // at checkout.
            state.userCoupons.add(UserCoupon(state.userCoupons.size + 1, 3, u.id, "2026-06-01 10:00:00").apply { status = "1" })
        }
        val coupons = Screens.open(CouponActivity::class.java)
        assertEquals("去使用>", row(coupons, R.id.mRecyclerView, 0).findViewById<TextView>(R.id.tvYet).text.toString())
        coupons.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        // Switching tab reloads the list, so the test waits until row 0 shows the used label.
        assertTrue(Screens.idle(5000) { row(coupons, R.id.mRecyclerView, 0).findViewById<TextView>(R.id.tvYet).text == "已使用>" })
        click(row(coupons, R.id.mRecyclerView, 0), R.id.tvYet)
        // Tapping a used coupon must leave the screen open.
        assertFalse(coupons.isFinishing)
    }

    @Test
    fun addressesAreAddedWithTheAreaPickerEditedMadeDefaultAndDeleted() {
        val u = newUser("0")
        val screen = Screens.open(ShippingAddressActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity::class.java).putExtra("type", "0"))
        // Waits until the seeded address row has loaded before adding a new one.
        row(screen, R.id.mRecyclerView, 0)
        screen.findViewById<View>(R.id.tvAdd).performClick()
        screen.findViewById<EditText>(R.id.etName).setText("赵六")
        screen.findViewById<EditText>(R.id.etPhone).setText("13611112222")
        screen.findViewById<EditText>(R.id.etAddress).setText("泉城路5号")
        screen.findViewById<View>(R.id.tvArea).performClick()
        // The area picker shows an AlertDialog; its positive button accepts the area that is
        // preselected.
        Screens.idle(3000) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertEquals("山东省济南市市中区", screen.findViewById<TextView>(R.id.tvArea).text.toString())
        screen.findViewById<CheckBox>(R.id.cbDefault).isChecked = true
        screen.findViewById<View>(R.id.tvSave).performClick()
        toast("添加成功")
        val mine = { state.addresses.filter { it.userId == u.id } }
        // sortedByDescending is stable, so if both addresses had isDefault 1 the old one would
        // come first; the expected order proves the new default cleared the old default flag.
        assertEquals(listOf("赵六", "测试${u.id}"), mine().sortedByDescending { it.isDefault }.map { it.name })
        assertEquals(370103, mine().first { it.name == "赵六" }.areaId)

        // Row 1 is now the old address, because the new default address is listed first.
        click(row(screen, R.id.mRecyclerView, 1), R.id.rlEdit)
        screen.findViewById<EditText>(R.id.etName).setText("测试改")
        screen.findViewById<View>(R.id.tvSave).performClick()
        toast("修改成功")
        assertEquals("测试改", mine().first { it.isDefault == 0 }.name)

        click(row(screen, R.id.mRecyclerView, 0), R.id.rlEdit)
        screen.findViewById<View>(R.id.tvDelete).performClick()
        toast("删除成功")
        // After the default is deleted, the only remaining address becomes the default.
        assertEquals(listOf("测试改" to 1), mine().map { it.name to it.isDefault })
    }

    @Test
    fun statusChangesOnlyFromTheirStatusAndStockIsChecked() {
        val u = newUser("500")
        // Each target status maps to the only status it may be reached from.
        val allowed = mapOf("9" to "1", "4" to "3", "5" to "4")
        // For every target, a fresh order is tried from each of six statuses.
        for ((to, from) in allowed) for (status in listOf("1", "2", "3", "4", "5", "9")) {
            val o = order(u, status)
            val reply = Reply<CommonEntity>().also { PersonalModel().getOrderStatus(o.id.toString(), to, "好", "5", emptyList(), it) }.await()
            // The status changes only when it equals the allowed source; for example, "4" is
            // reached from "3", while an order in "1" stays "1" and its reply has an error.
            assertEquals("$status -> $to", if (status == from) to else status, o.status)
            assertEquals(status == from, reply.error == null)
        }
        // Ordering one more than the stock of goods 11 at spec "1" must be refused, with the stock
        // left unchanged.
        val stock = state.goodsById(11)!!.stockOf("1")
        val tooMany = Reply<CommonEntity>().also {
            GoCarModel().getConfirmOrder("2", "11", "1", "${stock + 1}", ArrayList(), state.addresses.last { a -> a.userId == u.id }.id.toString(),
                "1", "", "", "2", "", "", "", 1, "", it)
        }.await()
        assertEquals("不锈钢保温杯库存不足", tooMany.error)
        assertEquals(stock, state.goodsById(11)!!.stockOf("1"))
    }
}
