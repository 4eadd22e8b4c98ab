package com.selretro.hongna.tools

import android.content.Context

object UIUtil {

    /**
     * Screen width in pixels.
     */
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
