/*
 * start shows the dialog and runs download on AppManager's cached thread pool. Back on the main
 * thread it closes the dialog, then installs the file or shows a failure toast. Views are touched
 * only through posts to the main-looper handler.
 */
package com.selretro.hongna.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.manager.AppManager
import com.selretro.hongna.tools.EasyToast
import com.selretro.hx.version.APkVersion
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads version.filePath (the APK's address) to the download folder as version.fileName,
 * showing the progress, then hands the file to the system installer.
 */
class ApkDownloadDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private val handler = Handler(Looper.getMainLooper())
    private var mProgressBar: ProgressBar? = null
    private var mProgress: TextView? = null

    override fun getView(): Int = R.layout.dialog_apk_download

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        mProgressBar = view?.findViewById(R.id.progressBar)
        mProgress = view?.findViewById(R.id.tvProgress)
    }

    fun start(version: APkVersion) {
        show()
        // The path is joined by plain concatenation, so the slashes in APP_SAVE_PATH decide the
        // separators.
        val file = File(Environment.getExternalStorageDirectory().absolutePath + AppManager.APP_SAVE_PATH + version.fileName)
        AppManager.instances.applyCachedThreadPool(Runnable {
            try {
                download(version.filePath, file)
                handler.post {
                    dismiss()
                    install(file)
                }
            } catch (e: Exception) {
                // Any HTTP or IO exception lands here, and a partly written file is left in place.
                handler.post {
                    dismiss()
                    EasyToast.DEFAULT.show("下载失败")
                }
            }
        })
    }

    private fun download(url: String, file: File) {
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        val body = response.body()
        // A non-2xx status or a missing body closes the response and fails with the status code.
        if (!response.isSuccessful || body == null) {
            response.close()
            throw IOException("HTTP ${response.code()}")
        }
        val total = body.contentLength()
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                var shown = -1
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    done += read
                    // contentLength is -1 when the server sends no length, so progress stays at
                    // 0%. Otherwise, 5,000 of 20,000 bytes gives 25.
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    // Posting only when the whole percentage changes means one post per percent
                    // step instead of one per 8 KB read.
                    if (percent != shown) {
                        shown = percent
                        handler.post {
                            mProgressBar?.progress = percent
                            mProgress?.text = "$percent%"
                        }
                    }
                }
            }
        }
    }

    private fun install(file: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Lets the installer read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
