package com.selretro.hongna.view

import android.widget.TextView

class TimeCount1(millisInFuture: Long, countDownInterval: Long, textView: TextView) :
    TimeCount(millisInFuture, countDownInterval, textView)
