/*
 * Shows a short toast from any thread, using the Context held in EasyCore. On the main thread it
 * shows at once; on any other thread it posts to a main-looper handler.
 */
package com.selretro.hongna.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.selretro.hongna.safe.EasyCore

class EasyToast {

    companion object {
        val DEFAULT = EasyToast()
    }

    private val handler = Handler(Looper.getMainLooper())

    fun show(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(EasyCore.applicationContext, msg, Toast.LENGTH_SHORT).show()
        } else {
            handler.post { Toast.makeText(EasyCore.applicationContext, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
