/*
 * Robolectric tests of the start sequence from LogoActivity: the agreement dialog, the permission
 * request, login and the later return to the main screen. Refusing must finish the logo screen yet
 * offer the agreement again on the next start. Agreeing leads through the granted permissions to
 * login, and after a login a fresh start goes straight to MainActivity.
 */
package com.selretro.hongna.activity

import android.view.View
import android.widget.EditText
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.TestServer
import com.selretro.hongna.manager.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * The read value is unused. The access is kept for its side effects, as neither test names the
     * server otherwise.
     */
    init {
        TestServer.server
    }

    @Test
    fun refusingTheAgreementClosesTheAppAndTheNextStartAsksAgain() {
        val logo = Screens.open(LogoActivity::class.java)
        Screens.dialog()!!.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(logo.isFinishing)
        // After a refusal FIRSTStart must read true, and the next start must still show the
        // agreement with its tvOK button.
        assertTrue(SharedPreferencesManager.loadBoolean("FIRSTStart", false))
        Screens.open(LogoActivity::class.java)
        assertNotNull(Screens.dialog()!!.findViewById<View>(R.id.tvOK))
    }

    @Test
    fun agreeingAsksForPermissionsThenLoginWithoutTokenThenMainAfterLogin() {
        val logo = Screens.open(LogoActivity::class.java)
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        assertNotNull(shadowOf(logo).lastRequestedPermission)
        Screens.grantRequested(logo)
        val login = Screens.next() as LoginActivity

        login.findViewById<EditText>(R.id.etPhone).setText("13800000002")
        login.findViewById<EditText>(R.id.etPassWord).setText("123456")
        login.findViewById<View>(R.id.tvLogin).performClick()
        assertEquals(MainActivity::class.java, Screens.next()!!.javaClass)

        // A second start after logging in must skip login and reach MainActivity directly.
        Screens.open(LogoActivity::class.java)
        assertEquals(MainActivity::class.java, Screens.next()!!.javaClass)
    }
}
