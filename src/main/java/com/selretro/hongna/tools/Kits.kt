package com.selretro.hongna.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Kits {

    object XDate {

        /**
         * Formats a Unix time in seconds with the given pattern.
         */
        fun getStandardTime(time: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time * 1000))
    }
}
