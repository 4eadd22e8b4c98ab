package com.selretro.hongna.utils

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

object TimeUtil {

    /**
     * The bitmap as JPEG in Base64 without line breaks; a null bitmap gives "".
     */
    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
