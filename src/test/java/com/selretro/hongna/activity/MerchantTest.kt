package com.selretro.hongna.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.TestServer
import com.selretro.hongna.fragment.PersonalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.User
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MerchantTest {
    private val server = TestServer.server

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** A photo picked from the album for the image view [id]. */
    private fun Activity.pickPhoto(id: Int, color: Int) {
        findViewById<View>(id).performClick()
        Screens.dialog()!!.findViewById<View>(R.id.tvAlbum).performClick()
        val file = File.createTempFile("photo", ".png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun merchantApplicationFormFillsUpToTheLocationFix() {
        val phone = "13800000011"
        synchronized(server.state) {
            server.state.users.add(User().also { it.id = server.state.nextUserId(); it.phone = phone; it.password = "123456" })
        }
        TestServer.login(phone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Screens.open(MainActivity::class.java)
        main.supportFragmentManager.fragments.first { it is PersonalFragment }.requireView().findViewById<View>(R.id.llMerchantsSettled).performClick()
        val form = Screens.next() as MerchantsSettledActivity
        assertEquals("500.00", form.findViewById<TextView>(R.id.tvCashDeposits).text.toString())

        form.type(R.id.etName, "孙小红")
        form.type(R.id.etMerchantName, "小红果蔬店")
        Screens.idle { form.findViewById<View>(R.id.tvAddress).hasOnClickListeners() }
        form.findViewById<View>(R.id.tvAddress).performClick()
        (Screens.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.idle()
        assertEquals("山东省济南市市中区", form.findViewById<TextView>(R.id.tvAddress).text.toString())
        form.type(R.id.etAddressInfo, "经四路10号")
        form.findViewById<View>(R.id.tvPosition).performClick()
        Screens.idle(3000)
        assertEquals("获取失败", form.findViewById<TextView>(R.id.tvPosition).text.toString())
        form.type(R.id.etIDCode, "370103199002021234")
        form.type(R.id.etBank, "中国银行济南分行")
        form.type(R.id.etBankId, "6217000011112222333")
        form.type(R.id.etPhone, phone)
        form.findViewById<View>(R.id.tvCode).performClick()
        Screens.idle { server.smsCode(phone) != null }
        form.type(R.id.etCode, server.smsCode(phone)!!)
        form.pickPhoto(R.id.ivIDCordZ, Color.RED)
        form.pickPhoto(R.id.ivIDCordB, Color.BLUE)
        form.findViewById<CheckBox>(R.id.cbTrue).isChecked = true
        form.findViewById<View>(R.id.tvSubmit).performClick()
        // The served AMap SDK gets no fix here, so the form stops at the location check.
        assertEquals("请选择定位", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.shops.none { it.title == "小红果蔬店" })
    }
}
