package android.majiaqi.lib.tools.other

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.selretro.hongna.safe.EasyCore

class ToastHelper {

    companion object {
        @JvmField
        val DEFAULT = ToastHelper()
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
