/*
 * Drives the account screens end to end against TestServer's server: login, SMS registration, the
 * account-opening form with its pickers, photo upload and receiving-info sub-screen, password
 * reset, password change and logout. Each test types into views by id with type and tap, then
 * waits with Screens.idle, Screens.next or toast for the app's asynchronous replies before
 * asserting. Assertions check both the views and server.state, which records users, tokens, SMS
 * codes, uploads and applications. The top-level helpers here are public in the package, so other
 * tests in it reuse toast.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.TestServer
import com.selretro.hongna.manager.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sets the text of any TextView found by id, which covers the EditText fields; it does not wait
 * for anything the change triggers.
 */
fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/**
 * Clicks the view found by id at once; it does not wait, so callers follow it with toast,
 * Screens.idle or Screens.next.
 */
fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

/** Forgets the screens started so far (a picker's, or one a person would not follow). */
fun drain() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.count()

/** Waits for the toast [text]. */
fun toast(text: String) = assertTrue("toast $text, got ${ShadowToast.getTextOfLatestToast()}",
    Screens.idle(5000) { ShadowToast.getTextOfLatestToast() == text })

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    // Reading TestServer.server starts the server on first use and sets the hongna.server
    // property, so it happens before any model call in these tests.
    private val server = TestServer.server
    private val app = RuntimeEnvironment.getApplication()

    // The saved login token, or an empty string when none is stored; tests compare it with "" to
    // see whether a session was dropped.
    private fun token() = SharedPreferencesManager.loadString("TOKEN", "")

    // Logs in through the real LoginActivity form and returns the screen it starts within 3000 ms,
    // or null when the login fails and nothing starts.
    private fun login(phone: String, password: String): Activity? {
        val login = Screens.open(LoginActivity::class.java)
        login.type(R.id.etPhone, phone)
        login.type(R.id.etPassWord, password)
        login.tap(R.id.tvLogin)
        return Screens.next(3000)
    }

    // Each empty field is refused with its own toast, the phone before the password; the wrong
    // password reaches the server and its message is shown. The phone 13800000001 must already
    // exist in server.state for the last login to succeed.
    @Test
    fun loginRefusesEmptyFieldsShowsTheServersMessageAndRemembersThePassword() {
        val login = Screens.open(LoginActivity::class.java)
        login.tap(R.id.tvLogin)
        toast("请输入用户名")
        login.type(R.id.etPhone, "13800000001")
        login.tap(R.id.tvLogin)
        toast("请输入密码")
        login.type(R.id.etPassWord, "wrong")
        login.tap(R.id.tvLogin)
        toast("账号或密码错误")

        login.type(R.id.etPassWord, "123456")
        // Ticking remember-password before the successful login is what brings the fresh
        // LoginActivity below up with phone, password and tick filled in.
        login.findViewById<CheckBox>(R.id.cbRememberPassword).isChecked = true
        login.tap(R.id.tvLogin)
        assertTrue(Screens.next() is MainActivity)
        // The stored token resolves on the server to the same phone, so the session belongs to
        // this user.
        assertEquals("13800000001", server.state.userOfToken(token())!!.phone)
        val again = Screens.open(LoginActivity::class.java)
        assertEquals("13800000001", again.findViewById<TextView>(R.id.etPhone).text.toString())
        assertEquals("123456", again.findViewById<TextView>(R.id.etPassWord).text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.cbRememberPassword).isChecked)
    }

    @Test
    fun registerWithTheSmsCodeAfterAWrongOne() {
        val phone = "13910000001"
        // The phone and the inviter's code arrive as intent extras, as the screen before
        // registration passes them.
        val intent = Intent(app, RegisteredActivity::class.java).putExtra("phone", phone).putExtra("code", "HN0001")
        val register = Screens.open(RegisteredActivity::class.java, intent)
        register.tap(R.id.tvCode)
        val codeButton = register.findViewById<TextView>(R.id.tvCode)
        // The countdown text and the disabled button show the code request went through before the
        // code is read from the server.
        assertTrue(Screens.idle(5000) { codeButton.text.endsWith("秒后重新获取") && !codeButton.isEnabled })
        val code = server.smsCode(phone)!!
        // Picks a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        register.type(R.id.etCode, if (code == "000000") "111111" else "000000")
        register.type(R.id.etPwd, "abc123")
        register.type(R.id.etRePwd, "abc123")
        register.findViewById<CheckBox>(R.id.cbTrue).isChecked = true
        register.tap(R.id.tvRegistered)
        toast("验证码错误")

        register.type(R.id.etCode, code)
        register.tap(R.id.tvRegistered)
        assertTrue(Screens.next() is MainActivity)
        assertEquals(phone, server.state.userOfToken(token())!!.phone)
        // The invite code HN0001 given in the intent ties the new user to pid 1.
        assertEquals(1, server.state.userOfToken(token())!!.pid)
    }

    /** Picks the entry [index] of the list dialog showing now. */
    private fun pick(index: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)

    /** Confirms the area picker showing now at its first place, 山东省济南市市中区. */
    private fun pickArea() {
        (Screens.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs pending main-thread work so the chosen area reaches the field before the caller
        // asserts on it.
        Screens.idle()
    }

    @Test
    fun openAnAccountWithAreasReceivingInfoAndADocumentPhotoThenRegister() {
        // Every permission the form might ask for is granted first, so no permission request
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO)
        val phone = "13910000002"
        val form = Screens.open(OpenAccountActivity::class.java)
        form.type(R.id.etPhone, phone)
        form.type(R.id.etCode, "HN0001")
        form.type(R.id.etQyName, "红娜大药房")
        form.type(R.id.etQyFzr, "王五")
        // Tapping next before choosing an invoice type is refused with a toast, so that field is
        // required.
        form.tap(R.id.tvNext)
        toast("请选择发票类型")
        form.tap(R.id.tvFpType)
        pick(1)
        form.tap(R.id.tvCustomerType)
        // Customer type 0 reveals the item0 block, asserted next.
        pick(0)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.item0).visibility)
        form.tap(R.id.tvRegisterAddress)
        pickArea()
        assertEquals("山东省济南市市中区", form.findViewById<TextView>(R.id.tvRegisterAddress).text.toString())
        form.type(R.id.etZcDetailsAddress, "经十路1号")

        form.tap(R.id.tvReceivingGoodsInfo)
        val receiving = Screens.next() as ReceivingGoodsInfoActivity
        receiving.type(R.id.tvName, "王五")
        receiving.type(R.id.etPhone, phone)
        receiving.tap(R.id.tvWarehouseAddress)
        pickArea()
        receiving.type(R.id.etWarehouseDetailsAddress, "仓库路2号")
        receiving.tap(R.id.tvSHAddress)
        pickArea()
        receiving.type(R.id.etShDetailsAddress, "收货路3号")
        receiving.tap(R.id.tvSave)
        val result = shadowOf(receiving)
        assertEquals(100, result.resultCode)
        // Robolectric does not deliver activity results by itself, so the receiving-info screen's
        // result code 100 and intent are handed to the form by hand.
        shadowOf(form).receiveResult(Intent(form, ReceivingGoodsInfoActivity::class.java), result.resultCode, result.resultIntent)
        assertEquals("王五", form.findViewById<TextView>(R.id.tvReceivingGoodsInfo).text.toString())

        form.tap(R.id.ivDTYYZZZB)
        // Answers the image picker with licence.png; the form uploads it and stores the returned
        // address in dtyyzzzbUrl.
        Screens.pick("licence.png")
        assertTrue(Screens.idle(5000) { form.dtyyzzzbUrl!!.isNotEmpty() })
        val url = form.dtyyzzzbUrl!!
        // The address is baseUrl plus the upload's key, so stripping that prefix must find the
        // file in server.state.uploads.
        assertTrue(server.state.uploads.containsKey(url.removePrefix(server.state.baseUrl)))

        form.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        form.tap(R.id.tvNext)
        val registered = Screens.next()!!
        assertTrue(registered is RegisteredActivity)
        assertEquals(phone, registered.findViewById<TextView>(R.id.etPhone).text.toString())
        assertEquals("HN0001", registered.findViewById<TextView>(R.id.etPInviteCode).text.toString())
        // The last application carries the uploaded address, the code 370103 of the picked area
        // for both the registered and the receiving address, and the receiving name.
        val application = server.state.applications.last()
        assertEquals(url, application["chain_sing_clin_license"].asString)
        assertEquals("370103", application["area_id"].asString)
        assertEquals("370103", application["shou_area_id"].asString)
        assertEquals("王五", application["shou_name"].asString)
    }

    // Only camera and storage are granted; answerRequested replies to the request the form makes
    // on opening, and the form must stay open although the other permissions are refused.
    @Test
    fun aClinicSendsItsMedicalInstitutionLicenceAndDecliningPermissionsTheFormDoesNotUseKeepsItOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val form = Screens.open(OpenAccountActivity::class.java)
        Screens.answerRequested(form)
        assertFalse(form.isFinishing)
        form.type(R.id.etPhone, "13910000009")
        form.type(R.id.etCode, "HN0001")
        form.type(R.id.etQyName, "仁和诊所")
        form.type(R.id.etQyFzr, "赵六")
        form.tap(R.id.tvFpType)
        pick(1)
        form.tap(R.id.tvCustomerType)
        // Customer type 1 is the clinic, whose licence goes through ivZSYLJGZYXKZ and is sent as
        // chain_sing_clin_care.
        pick(1)
        form.tap(R.id.tvRegisterAddress)
        pickArea()
        form.type(R.id.etZcDetailsAddress, "经十路2号")
        form.tap(R.id.ivZSYLJGZYXKZ)
        Screens.pick("clinic.png")
        assertTrue(Screens.idle(5000) { form.zsyljgzyxkzUrl!!.isNotEmpty() })
        form.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        form.tap(R.id.tvNext)
        assertTrue(Screens.next() is RegisteredActivity)
        assertEquals(form.zsyljgzyxkzUrl, server.state.applications.last()["chain_sing_clin_care"].asString)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val phone = "13910000003"
        // The account is created through LoginModel first so there is a password to reset.
        TestServer.register(phone)
        val forget = Screens.open(ForgetPasswordActivity::class.java)
        forget.type(R.id.etPhone, phone)
        forget.tap(R.id.tvCode)
        // Waits until the server has issued a code and the button is disabled, so smsCode below is
        // not null.
        assertTrue(Screens.idle(5000) { server.smsCode(phone) != null && !forget.findViewById<View>(R.id.tvCode).isEnabled })
        forget.type(R.id.etCode, server.smsCode(phone)!!)
        forget.type(R.id.etPwd, "newpass")
        forget.type(R.id.etRePwd, "newpass")
        forget.tap(R.id.tvSubmit)
        toast("密码修改成功")
        assertTrue(forget.isFinishing)

        // The old password now fails: no screen starts within 3000 ms and the server's error toast
        // appears.
        assertEquals(null, login(phone, "123456"))
        toast("账号或密码错误")
        assertTrue(login(phone, "newpass") is MainActivity)
    }

    @Test
    fun settingsChangeThePasswordOnlyWithTheOldOneShowAboutAndLogOut() {
        val phone = "13910000004"
        TestServer.register(phone)
        TestServer.login(phone)
        val settings = Screens.open(SettingActivity::class.java)
        settings.tap(R.id.tvAbout)
        assertTrue(Screens.next() is AboutActivity)

        settings.tap(R.id.tvEditPwd)
        var edit = Screens.next()!!
        edit.type(R.id.etOldPwd, "000000")
        edit.type(R.id.etPwd, "abc456")
        edit.type(R.id.etRePwd, "abc456")
        edit.tap(R.id.tvSubmit)
        // A wrong old password changes nothing: the server still holds 123456, the token is kept
        // and the screen stays open.
        toast("原密码错误")
        assertEquals("123456", server.state.userByPhone(phone)!!.password)
        assertNotEquals("", token())
        assertFalse(edit.isFinishing)
        // A 500 ms wait is enough to show no screen was started.
        assertEquals(null, Screens.next(500))

        edit.type(R.id.etOldPwd, "123456")
        edit.type(R.id.etPwd, "abc456")
        edit.type(R.id.etRePwd, "abc456")
        edit.tap(R.id.tvSubmit)
        // A successful change returns to LoginActivity and clears the token, so the next login
        // must use the new password.
        assertTrue(Screens.next() is LoginActivity)
        assertEquals("", token())
        assertTrue(login(phone, "abc456") is MainActivity)

        val again = Screens.open(SettingActivity::class.java)
        again.tap(R.id.tvOut)
        // Logout asks for confirmation in a dialog; its OK clears the token and opens
        // LoginActivity.
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        assertTrue(Screens.next() is LoginActivity)
        assertEquals("", token())
    }
}
