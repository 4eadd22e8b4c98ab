package com.selretro.hongna.view

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on the "get code" button, which stays disabled until the end.
 */
class TimeCount(millisInFuture: Long, countDownInterval: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${millisUntilFinished / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = "重新获取"
    }
}
