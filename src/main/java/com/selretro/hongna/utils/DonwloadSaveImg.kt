/*
 * On a new thread, reads the whole image at url into memory, inserts a MediaStore image entry
 * named after the current millisecond, and writes the bytes into it. The outcome is reported
 * through EasyToast.
 */
package com.selretro.hongna.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.selretro.hongna.tools.EasyToast
import java.net.URL

/**
 * Downloads an image and saves it to the gallery (the Pictures folder), off the main thread.
 */
object DonwloadSaveImg {

    fun donwloadImg(context: Context, url: String, type: Int) {
        // The resolver is fetched before the thread starts, so the worker uses only the resolver
        // and never the caller's context.
        val resolver = context.applicationContext.contentResolver
        Thread {
            try {
                val bytes = URL(url).openStream().use { it.readBytes() }
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is set only from Android 10 (Q) on, where that column exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // A null insert, a network error and a stream error all end in the catch block's
                // failure toast.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("insert failed")
                resolver.openOutputStream(uri)!!.use { it.write(bytes) }
                EasyToast.DEFAULT.show("图片已保存到相册")
            } catch (e: Exception) {
                EasyToast.DEFAULT.show("图片保存失败")
            }
        }.start()
    }
}
