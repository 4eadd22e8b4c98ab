/*
 * Exercises the merchant and money screens against the server's state. It covers the merchant
 * application with location, photos and an unpaid deposit, and the merchant centre's withdrawal,
 * order deletion and shipping. It also covers payment and collection through scanned codes, the
 * user's assets, agent applications, and the shipping rules called straight through the model.
 * Helpers build what the screens need: pickPhoto() answers the album request with a generated
 * image, order() puts orders for shop 1 into the state under its lock, and pick() chooses from the
 * next list dialog. lastCode() and scan() feed a stored code image into the scanner. Tests that
 * change shop 1's money restore it in a finally block, because later tests read the same shop.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.selretro.hongna.R
import com.selretro.hongna.Reply
import com.selretro.hongna.Screens
import com.selretro.hongna.Shoppers
import com.selretro.hongna.Shoppers.click
import com.selretro.hongna.Shoppers.count
import com.selretro.hongna.Shoppers.tab
import com.selretro.hongna.TestServer
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.fragment.PersonalFragment
import com.selretro.hongna.model.PersonalModel
import com.uuzuche.lib_zxing.activity.CaptureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.Order
import stubs.server.OrderLine
import stubs.server.User
import stubs.server.now
import java.io.File
import java.math.BigDecimal
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MerchantTest {
    private val server = TestServer.server
    private val state = server.state
    /**
     * The application's shadow grants permissions, connects bound services and hands results back
     * to activities in these tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A photo of one [color] picked from the album for the image view [id]. */
    private fun Activity.pickPhoto(id: Int, color: Int) {
        // Tapping the image view opens a source dialog, and tvAlbum starts the album picker for a
        // result.
        tap(id)
        Screens.dialog()!!.findViewById<View>(R.id.tvAlbum).performClick()
        val file = File.createTempFile("photo", ".png")
        // Writes a 40 by 30 PNG filled with one colour, so the two photos differ by colour.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Takes the album request the tap started and answers it with RESULT_OK and the file's
        // Uri, so the activity receives the image as a picked photo.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun merchantApplicationWithLocationPhotosAndDepositLeftUnpaid() {
        val user = Shoppers.login()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE)
        val personal = Shoppers.openMain().tab(PersonalFragment::class.java)
        personal.findViewById<View>(R.id.llMerchantsSettled).performClick()
        val form = Screens.next() as MerchantsSettledActivity
        // The deposit shows 500.00 before any input, the same sum the pay dialog names later.
        assertEquals("500.00", form.findViewById<TextView>(R.id.tvCashDeposits).text.toString())

        form.type(R.id.etName, "孙小红")
        form.type(R.id.etMerchantName, "小红果蔬店")
        // Waits until the address view has a click listener, because a tap before then would have
        // no effect.
        Screens.idle { form.findViewById<View>(R.id.tvAddress).hasOnClickListeners() }
        form.tap(R.id.tvAddress)
        (Screens.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertEquals("山东省济南市市中区", form.findViewById<TextView>(R.id.tvAddress).text.toString())
        form.type(R.id.etAddressInfo, "经四路10号")

        // The location is a device: a GPS fix, given once the AMap SDK asks for it. The SDK also looks the place up on the network
        // (no cell or Wi-Fi here: 获取失败) and keeps the first answer. That lookup answers at once from the SDK's own thread, ahead
        // of any fix, for the process's first client and for one whose location service is not yet connected (Robolectric connects
        // it only when the main looper next runs). So the service connects when bound (nothing answers there), and a client of
        // the test's own makes the process's first lookup (or, early in a run, takes the fix, which the SDK hands on for 5 s).
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Starts a request and waits until it is done or a GPS request is registered. It then
        // sends one fix and requires the request to be done within the wait.
        fun locate(start: () -> Unit, done: () -> Boolean) {
            start()
            // This wait's result is not checked: if the request is already done, the fix below
            // only adds a location, and the final wait decides.
            Screens.idle(3000) { done() || gps.getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 36.6512; longitude = 117.0009; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            assertTrue(Screens.idle(3000, done))
        }
        AMapLocationClient(app).run {
            var answered = false
            setLocationListener { answered = true }
            setLocationOption(AMapLocationClientOption().setOnceLocation(true))
            locate({ startLocation() }) { answered }
            onDestroy()
        }
        // The form's own location request, answered by the same single GPS fix.
        locate({ form.tap(R.id.tvPosition) }) { form.lng.isNotEmpty() }
        // The longitude comes from the simulated fix of 117.0009, so its text starts with 117.00.
        assertTrue(form.lng.startsWith("117.00"))

        form.type(R.id.etIDCode, "370103199002021234")
        form.type(R.id.etBank, "中国银行济南分行")
        form.type(R.id.etBankId, "6217000011112222333")
        form.type(R.id.etPhone, user.phone)
        form.tap(R.id.tvCode)
        // Once the server has produced the code sent to the phone, it is read back and typed in.
        assertTrue(Screens.idle(3000) { server.smsCode(user.phone) != null })
        form.type(R.id.etCode, server.smsCode(user.phone)!!)
        form.pickPhoto(R.id.ivIDCordZ, Color.RED)
        // Submitting before the second photo is picked, and again before the agreement box is
        // ticked, stops each time with its own toast.
        form.tap(R.id.tvSubmit)
        toast("请选择营业执照")
        form.pickPhoto(R.id.ivIDCordB, Color.BLUE)
        form.tap(R.id.tvSubmit)
        toast("请同意注册协议")
        form.findViewById<CheckBox>(R.id.cbTrue).isChecked = true
        form.tap(R.id.tvSubmit)
        // A complete form creates the shop on the server and then shows the deposit pay dialog.
        assertTrue(Screens.idle(3000) { Screens.dialog()?.findViewById<View>(R.id.cbALiPay) != null })
        // The new shop is the last one in the list. This read does not take the lock.
        val shop = state.shops.last()
        assertEquals(listOf("小红果蔬店", "孙小红", "经四路10号", user.id), listOf(shop.title, shop.legal, shop.addressInfo, shop.userId))
        assertEquals(form.lat, shop.latitude)
        assertEquals("支付押金500.00元", Screens.dialog()!!.findViewById<TextView>(R.id.tvContent).text.toString())
        Screens.dialog()!!.findViewById<View>(R.id.cbALiPay).performClick()
        Screens.dialog()!!.findViewById<View>(R.id.tvPay).performClick()
        toast("支付失败")
        // The server log shows that the cbALiPay path placed a deposit order, yet the shop stays
        // unpaid.
        assertTrue(server.log.any { it.startsWith("POST /api/aalipay/pledgeOrderPlace -> 1") })
        assertEquals("0", shop.isPay)

        personal.findViewById<View>(R.id.llMerchantsSettled).performClick()
        // Because the deposit is still unpaid, opening the entry again goes straight to the
        // deposit dialog.
        assertTrue(Screens.idle(3000) { Screens.dialog()?.findViewById<TextView>(R.id.tvContent)?.text == "支付押金500.00元" })
        Screens.dialog()!!.findViewById<View>(R.id.tvPay).performClick()
        // With no box chosen, the dialog's tvPay goes to the other deposit endpoint. The shop
        // remains unpaid either way.
        assertTrue(Screens.idle(3000) { server.log.any { it.startsWith("POST /api/wechat/pledgeOrderPlace -> 1") } })
        assertEquals("0", shop.isPay)
    }

    /** The merchant of shop 1 in its centre, opened from the personal page. */
    private fun merchantCentre(): MerchantCenterActivity {
        TestServer.login("13800000001")
        Shoppers.openMain().tab(PersonalFragment::class.java).findViewById<View>(R.id.llMerchantCenter).performClick()
        return Screens.next() as MerchantCenterActivity
    }

    /** An order of [buyer] for one shop-1 towel, paid (status "2") or further on. */
    private fun order(buyer: User, status: String): Order = synchronized(state) {
        val g = state.goodsById(10)!!
        // Id and order number come from the list size, so each new order takes the next number as
        // long as none is removed. The order has one line of quantity 1 at the goods' "0" price,
        // which is also the total.
        Order(state.orders.size + 1, "M" + (state.orders.size + 1), buyer.id, g.shopId, listOf(OrderLine(g.id, g.shopId, "0", 1, BigDecimal(g.priceOf("0"))))).also {
            it.status = status
            it.totalAmount = BigDecimal(g.priceOf("0"))
            it.addTime = now()
            // Added inside the lock, after every field is set.
            state.orders.add(it)
        }
    }

    /** Picks the entry [index] of the next picker that shows. */
    private fun pick(index: Int) {
        // Waits for the latest alert dialog to show. Two calls in a row pick from two dialogs in
        // turn.
        assertTrue(Screens.idle(3000) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
        // Dismissed explicitly so that the next pick() waits for a fresh dialog instead of finding
        // this one still showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        Screens.idle()
    }

    /** The code image the stand-in server made last, as a person would hold it up to the camera. */
    private fun lastCode(): Bitmap {
        // Uploads are keyed by a running number, so the newest one sits at the count of uploads.
        // It is read as a desktop image.
        val image = ImageIO.read(state.uploads["/upload/${state.uploads.size}.png"]!!.inputStream())
        return Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888).apply {
            // getRGB yields ARGB ints row by row, the same layout setPixels expects for an
            // ARGB_8888 bitmap.
            setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height)
        }
    }

    private fun SecondActivity.scan(code: Bitmap) {
        // Lets the scanner fragment settle before decoding, and the idle after lets the decoded
        // result be handled.
        Screens.idle()
        (supportFragmentManager.findFragmentById(R.id.fl_my_container) as CaptureFragment).analyze(code)
        Screens.idle()
    }

    @Test
    fun merchantCentreWithdrawsWithinItsMoneyAndShipsADeliveryOrderToTheBuyer() {
        val buyer = Shoppers.login()
        val paid = order(buyer, "2")
        val done = order(buyer, "5")
        val shop = state.shopById(1)!!
        // Shop 1's money is kept here and restored in finally, because other tests use the same
        // shop.
        val money = shop.money
        try {
            val centre = merchantCentre()
            assertEquals("红娜鲜果店", centre.findViewById<TextView>(R.id.tvShopTitle).text.toString())
            assertEquals(money.toPlainString(), centre.findViewById<TextView>(R.id.tvMoney).text.toString())
            // The centre must count at least the two orders made above, since shop 1 may already
            // have others.
            assertTrue(Screens.idle(3000) { centre.findViewById<TextView>(R.id.tvOrderCount).text.toString().toInt() >= 2 })
            // One more than the available money is refused.
            centre.type(R.id.etPrice, (money + BigDecimal.ONE).toPlainString())
            centre.tap(R.id.tvWithdrawal)
            toast("提现金额超过可提现余额")
            centre.type(R.id.etPrice, "100")
            centre.tap(R.id.tvWithdrawal)
            toast("提现申请已提交")
            // An accepted withdrawal of 100 comes off the shop's money at once.
            assertEquals(money - BigDecimal(100), shop.money)
            assertTrue(Screens.idle(3000) { centre.findViewById<TextView>(R.id.tvMoney).text.toString() == shop.money.toPlainString() })
            centre.tap(R.id.tvGathering)
            assertTrue(Screens.idle(3000) { centre.findViewById<View>(R.id.llGathering).isShown })

            val list = centre.findViewById<RecyclerView>(R.id.mRecyclerView)
            assertTrue(Screens.idle(3000) { list.count() > 1 })
            // The finished order heads the list, and its tvBtnStatus offers deletion.
            assertEquals("订单完成", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvOrderStatus).text.toString())
            list.click(0, R.id.tvBtnStatus)
            Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
            toast("删除成功")
            // After deletion the paid order heads the list. The finished order keeps status 5 and
            // only drops out of the list.
            assertTrue(Screens.idle(3000) { list.count() > 0 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvOrderNumber)?.text == "订单编号:${paid.orderno}" })
            assertEquals("5", done.status)

            list.click(0, R.id.rlDetails)
            val details = Screens.next() as DeliveryDetailsActivity
            assertTrue(Screens.idle(3000) { details.findViewById<TextView>(R.id.tvStatus).text == "待发货" })
            details.tap(R.id.tvBtn)
            val courier = Screens.next()!!
            // Confirming before a courier company is chosen is refused.
            courier.tap(R.id.btnOk)
            toast("请选择物流公司")
            courier.tap(R.id.tvType)
            // Entry 1 of the company picker is the company asserted below.
            pick(1)
            courier.type(R.id.etDescription, "ZT20261217")
            courier.tap(R.id.btnOk)
            // The finished courier screen's result code and intent are handed to the details
            // screen explicitly, which then ships the order.
            shadowOf(details).receiveResult(courier.intent, shadowOf(courier).resultCode, shadowOf(courier).resultIntent)
            toast("发货成功")
            // Shipping sets status 3 and stores the company and the tracking number typed above.
            assertEquals(listOf("3", "中通快递", "ZT20261217"), listOf(paid.status, paid.deliveryName, paid.deliveryId))
            assertTrue(Screens.idle(3000) { details.findViewById<TextView>(R.id.tvStatus).text == "待收货" })

            TestServer.login(buyer.phone)
            // The buyer's own order details take the id as a String extra.
            val mine = Screens.open(OrderDetailsActivity::class.java, Intent(app, OrderDetailsActivity::class.java).putExtra("id", paid.id.toString()))
            assertTrue(Screens.idle(3000) { mine.findViewById<TextView>(R.id.tvStatus).text == "待收货" })
        } finally {
            shop.money = money
        }
    }

    @Test
    fun scannedCodesOpenTheirPayScreensAndTheMerchantCollectsFromTheBalance() {
        val payer = Shoppers.login()
        // Books 100 to the payer, which becomes the balance the collection draws from.
        synchronized(state) { state.book(payer, 1, BigDecimal("100"), "充值") }
        val made = state.uploads.size
        Screens.open(PayQRcodeActivity::class.java)
        // Opening the pay code screen makes the server store a new code image, which is read back
        // next.
        assertTrue(Screens.idle(3000) { state.uploads.size > made })
        val payCode = lastCode()
        val shop = state.shopById(1)!!
        val money = shop.money
        try {
            val centre = merchantCentre()
            centre.tap(R.id.tvGathering)
            assertTrue(Screens.idle(3000) { centre.findViewById<View>(R.id.llGathering).isShown })
            // Showing the collection panel stores the shop's code, which is now the newest upload.
            val shopCode = lastCode()
            centre.tap(R.id.tvScan)
            val collect = Screens.next() as SecondActivity
            collect.scan(shopCode)
            // The merchant's scanner refuses a shop code, just as the payer's scanner below
            // refuses a pay code.
            toast("付款码不正确")
            collect.scan(payCode)
            val scanned = Screens.next() as MerchantScanActivity
            scanned.type(R.id.etMoney, "30")
            scanned.tap(R.id.tvCollect)
            toast("收款成功")
            // Collecting 30 moves the money: the payer's 100 becomes 70 and the shop gains 30.
            assertEquals(BigDecimal("70"), payer.balance)
            assertEquals(money + BigDecimal(30), shop.money)
            scanned.tap(R.id.tvCollect)
            // A pay code works once, so a second collection with it is refused.
            toast("付款码已失效")

            TestServer.login(payer.phone)
            val home = Shoppers.openMain()
            home.findViewById<View>(R.id.ivSecond).performClick()
            val pay = Screens.next() as SecondActivity
            pay.scan(payCode)
            toast("收款码不正确")
            pay.scan(shopCode)
            val userPay = Screens.next() as UserPayActivity
            assertEquals("红娜鲜果店", userPay.findViewById<TextView>(R.id.tvShopName).text.toString())
            userPay.type(R.id.etMoney, "20")
            userPay.tap(R.id.tvPay)
            // Paying the shop through its code stops at this toast here.
            toast("请先安装微信应用")
        } finally {
            shop.money = money
        }
    }

    @Test
    fun myAssetsTopUpUnpaidBankCardAndWithdrawalWithinTheBalance() {
        val user = Shoppers.login()
        // Seeds a balance of 150.
        synchronized(state) { state.book(user, 1, BigDecimal("150"), "充值") }
        val personal = Shoppers.openMain().tab(PersonalFragment::class.java)
        personal.findViewById<View>(R.id.llMyAssets).performClick()
        val assets = Screens.next() as MyAssetsActivity
        assertEquals("150", assets.findViewById<TextView>(R.id.tvMoney).text.toString())
        val options = assets.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Screens.idle(3000) { options.count() == 3 })
        // Option 1 is the 500.00 top-up that the dialog names.
        options.click(1)
        assets.tap(R.id.tvRecharge)
        assertEquals("充值500.00元", Screens.dialog()!!.findViewById<TextView>(R.id.tvContent).text.toString())
        Screens.dialog()!!.findViewById<View>(R.id.cbALiPay).performClick()
        Screens.dialog()!!.findViewById<View>(R.id.tvPay).performClick()
        toast("支付失败")
        assertTrue(server.log.any { it.startsWith("POST /api/Recharge/voucherCenter -> 1") })
        // setScale(2) keeps the check independent of the balance's scale, since BigDecimal
        // equality compares scale. The failed top-up leaves 150.
        assertEquals(BigDecimal("150.00"), user.balance.setScale(2))

        assets.type(R.id.etPrice, "100")
        assets.tap(R.id.tvWithdraw)
        // Withdrawing is refused until a bank card is bound.
        toast("请先绑定银行卡")
        assets.tap(R.id.tvBankName)
        // Entry 0 of the bank picker is the bank that appears on the card line.
        pick(0)
        assets.type(R.id.etBank, "工行济南分行")
        assets.type(R.id.etBankId, "6222020200113999")
        assets.type(R.id.etBankTel, user.phone)
        assets.tap(R.id.tvAddBank)
        toast("绑定成功")
        // The card line shows the bank and the card's last four digits, 3999 from
        // 6222020200113999.
        assertEquals("中国工商银行 尾号3999", assets.findViewById<TextView>(R.id.tvBankCard).text.toString())
        // Against a balance of 150: 200 exceeds it, 50 is under the 100.00 minimum, and 100
        // passes, leaving 50.00.
        for ((price, answer) in listOf("200" to "提现金额超过余额", "50" to "最低提现金额100.00元", "100" to "提现申请已提交")) {
            assets.type(R.id.etPrice, price)
            assets.tap(R.id.tvWithdraw)
            toast(answer)
        }
        assertEquals("50.00", user.balance.setScale(2).toPlainString())

        personal.findViewById<View>(R.id.llAssetBreakdown).performClick()
        val breakdown = Screens.next()!!
        val lines = breakdown.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The breakdown lists exactly one line, the top-up booked above.
        assertTrue(Screens.idle(3000) { lines.count() == 1 })
        assertEquals("充值", lines.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun agentApplicationForACityIsRefusedTheSecondTime() {
        val user = Shoppers.login()
        val personal = Shoppers.openMain().tab(PersonalFragment::class.java)
        // The same application is sent twice: the first is accepted and the second is refused as a
        // repeat.
        for (answer in listOf("申请已提交，请等待审核", "您已提交过代理申请，请勿重复申请")) {
            personal.findViewById<View>(R.id.llAgentApply).performClick()
            val form = Screens.next() as AgentApplyActivity
            form.findViewById<RadioButton>(R.id.rbCity).isChecked = true
            form.type(R.id.etName, "周代理")
            form.tap(R.id.tvArea)
            // Two pickers open in turn, and each takes its first entry, which together give the
            // area asserted below.
            pick(0)
            pick(0)
            assertEquals("山东省济南市", form.findViewById<TextView>(R.id.tvArea).text.toString())
            form.type(R.id.etBank, "中国银行济南分行")
            form.type(R.id.etCard, "6217000011114444")
            form.type(R.id.etPhone, user.phone)
            form.tap(R.id.tvCode)
            assertTrue(Screens.idle(3000) { server.smsCode(user.phone) != null })
            form.type(R.id.etCode, server.smsCode(user.phone)!!)
            form.tap(R.id.tvSubmit)
            toast(answer)
        }
    }

    @Test
    fun onlyTheShopsMerchantShipsAndOnlyPaidOrders() {
        val buyer = Shoppers.login()
        val shipped = order(buyer, "3")
        // Calls the model's ship request directly, outside any screen, and returns the error its
        // reply carries.
        val ship = { o: Order -> Reply<CommonEntity>().also { PersonalModel().getSaveStatus(o.id.toString(), "3", "SF1", "SF", it) }.await().error }
        // Logged in as the buyer, who runs no shop, shipping is refused.
        assertEquals("您还不是商家", ship(shipped))
        TestServer.login("13800000001")
        // Logged in as shop 1's merchant, an order already at status 3 cannot be shipped again.
        assertEquals("该订单不能发货", ship(shipped))
        // A paid order for shop 2 with no lines, added under the lock.
        val other = synchronized(state) { Order(state.orders.size + 1, "M" + (state.orders.size + 1), buyer.id, 2, emptyList()).also { it.status = "2"; state.orders.add(it) } }
        // Shop 1's merchant cannot find an order that belongs to another shop.
        assertEquals("订单不存在", ship(other))
        // Neither refused request changed an order's status.
        assertEquals(listOf("3", "2"), listOf(shipped.status, other.status))
    }
}
