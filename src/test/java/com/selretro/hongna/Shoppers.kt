package com.selretro.hongna

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.activity.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.User

/** Fresh shoppers with empty carts, so tests need not restore what they change, and the screens they shop on. */
object Shoppers {
    /** A new user, logged in. */
    fun login(isOpen: String = "1"): User {
        val state = TestServer.server.state
        val user = synchronized(state) {
            User().also {
                it.id = state.nextUserId()
                it.phone = "139" + it.id.toString().padStart(8, '0')
                it.password = "123456"
                it.isOpen = isOpen
                state.users.add(it)
            }
        }
        TestServer.login(user.phone)
        return user
    }

    fun openMain(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Screens.open(MainActivity::class.java)
    }

    fun <T : Fragment> MainActivity.tab(cls: Class<T>): View =
        supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    fun RecyclerView.count(): Int = adapter?.itemCount ?: 0

    /** Row [position], the list laid out whole on a screen 1080 wide. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the view [id] of row [position] (the row itself for 0). */
    fun RecyclerView.click(position: Int, id: Int = 0) {
        val row = row(position)
        (if (id == 0) row else row.findViewById(id)).performClick()
        Screens.idle()
    }
}
