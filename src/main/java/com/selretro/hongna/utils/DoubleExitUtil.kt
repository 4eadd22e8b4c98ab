package com.selretro.hongna.utils

import android.app.Activity
import android.view.KeyEvent
import android.widget.Toast

/**
 * Back twice within two seconds to leave: onKeyDown answers true on the second press.
 */
class DoubleExitUtil(private val activity: Activity) {

    private var lastBackTime = 0L

    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        val now = System.currentTimeMillis()
        if (now - lastBackTime < 2000) {
            return true
        }
        lastBackTime = now
        Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        return false
    }
}
