package com.selretro.hongna.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps an amount field to a plain decimal: no leading zero before a digit, one point, and at most
 * [decimals] digits after it.
 */
class ZeroEditInputFilter(private val decimals: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val point = result.indexOf('.')
        return when {
            result.length > 1 && result[0] == '0' && result[1].isDigit() -> ""
            point >= 0 && result.indexOf('.', point + 1) >= 0 -> ""
            point >= 0 && result.length - point - 1 > decimals -> ""
            else -> null
        }
    }
}
