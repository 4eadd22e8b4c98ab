package com.selretro.hongna.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the time left as HH:mm:ss, ticking every second once beginRun() is called.
 */
class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var endMillis = 0L
    private var running = false
    private val ticker = Runnable { tick() }

    /**
     * An end time as Unix seconds (group and flash-sale end_time), or the seconds left
     * (surplus_time).
     */
    fun setTimes(time: Long): TimerTextView {
        endMillis = if (time > 1_000_000_000L) time * 1000 else System.currentTimeMillis() + time * 1000
        return this
    }

    fun beginRun() {
        stopRun()
        running = true
        tick()
    }

    fun stopRun() {
        running = false
        removeCallbacks(ticker)
    }

    private fun tick() {
        val left = (endMillis - System.currentTimeMillis()) / 1000
        if (left <= 0) {
            running = false
            text = "已结束"
            return
        }
        text = String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
        if (running) postDelayed(ticker, 1000)
    }
}
