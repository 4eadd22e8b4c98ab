/*
 * Checks the main screen as a whole for the account with phone 13800000001. Each list tab must
 * fill from the server, and the personal tab must show that phone. The cart badge, the saved
 * service phone, the push token the server holds and the update dialog are checked too. openMain()
 * logs in and grants storage permissions before starting the activity. The second test makes the
 * installed version equal to the server's so no update dialog shows, then checks that one back
 * press stays and a second leaves.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.selretro.hongna.R
import com.selretro.hongna.Screens
import com.selretro.hongna.TestServer
import com.selretro.hongna.fragment.GoCarFragment
import com.selretro.hongna.fragment.HomeFragment
import com.selretro.hongna.fragment.PersonalFragment
import com.selretro.hongna.fragment.QuickOrderFragment
import com.selretro.hongna.fragment.SortFragment
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.version.ApkVersionDialog
import com.tencent.android.tpush.XGPushConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = TestServer.server

    private fun openMain(): MainActivity {
        TestServer.login("13800000001")
        // The permissions are granted before the activity starts, so it finds them granted from
        // its first check.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Screens.open(MainActivity::class.java)
    }

    /**
     * True while an ApkVersionDialog is showing.
     */
    private fun updateShown() = ShadowDialog.getShownDialogs().any { it is ApkVersionDialog && it.isShowing }

    /**
     * Item count of the RecyclerView with [id] inside the first attached fragment of the given
     * class. It is 0 while no adapter is set, and first throws if no such fragment is attached.
     */
    private fun MainActivity.list(fragment: Class<out Fragment>, id: Int): Int =
        supportFragmentManager.fragments.first { fragment.isInstance(it) }
            .requireView().findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun tabsFillFromTheServerWithBadgeSettingsPushTokenAndUpdateDialog() {
        val main = openMain()
        // The four list tabs must all hold data. Their fragments are found by class in the
        // activity's fragment manager.
        assertTrue(Screens.idle(5000) {
            main.list(HomeFragment::class.java, R.id.mRecyclerView) > 0 && main.list(SortFragment::class.java, R.id.rvGoods) > 0 &&
                main.list(QuickOrderFragment::class.java, R.id.rvGoods) > 0 && main.list(GoCarFragment::class.java, R.id.rvHui) > 0
        })
        val personal = main.supportFragmentManager.fragments.first { it is PersonalFragment }.requireView()
        assertEquals("13800000001", personal.findViewById<TextView>(R.id.tvPhone).text.toString())

        val tabs = main.findViewById<CommonTabLayout>(R.id.mainBottom)
        // Taps each bottom tab from the last down to the first. The tab views sit in the layout's
        // first child, and after each tap the pager must show the same index.
        for (i in 4 downTo 0) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
            assertEquals(i, main.findViewById<ViewPager>(R.id.viewPagerMain).currentItem)
        }
        assertEquals(View.VISIBLE, tabs.getMsgView(3).visibility)
        // The fourth tab's badge must equal the total cart quantity of user id 1, which this test
        // takes to be the account openMain logs in.
        assertEquals("${server.state.carts.filter { it.userId == 1 }.sumOf { it.num }}", tabs.getMsgView(3).text.toString())
        // The service phone from the server's system settings is saved under the key "phone".
        assertEquals(server.state.system["service_tel"].asString, SharedPreferencesManager.loadString("phone", ""))
        // The push token the device holds must have been stored with the logged-in user on the
        // server.
        assertEquals(XGPushConfig.getToken(main), server.state.userByPhone("13800000001")!!.deviceToken)
        assertTrue(updateShown())
    }

    @Test
    fun noUpdateDialogForTheSameVersionAndTwoBacksLeave() {
        // the build installed is the newest one the server reports
        val app = RuntimeEnvironment.getApplication()
        // Makes the installed versionCode equal to the server's, so the check finds nothing newer
        // to offer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = server.state.version.versionCode
        val main = openMain()
        assertFalse(Screens.idle(3000) { updateShown() })
        // The first back press leaves the activity open, and only the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(!main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }
}
