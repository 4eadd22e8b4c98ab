package com.selretro.hongna.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask

class AliPayHelper {

    interface PayListener {
        fun onSuccess()
        fun onCancel()
        fun onError()
    }

    /**
     * orderInfo is the signed order string from the server. The SDK call blocks, so it runs on its
     * own thread; the listener is called back on the main thread.
     * resultStatus "9000" is paid, "6001" cancelled by the user, anything else (also an SDK
     * failure) failed.
     */
    fun aliPay(orderInfo: String, activity: Activity, listener: PayListener) {
        Thread {
            val resultStatus = try {
                PayTask(activity).payV2(orderInfo, true)?.get("resultStatus")
            } catch (e: Exception) {
                null
            }
            activity.runOnUiThread {
                when (resultStatus) {
                    "9000" -> listener.onSuccess()
                    "6001" -> listener.onCancel()
                    else -> listener.onError()
                }
            }
        }.start()
    }
}
