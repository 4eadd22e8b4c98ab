/*
 * showView writes the version name and message into the layout, keeps the version and listener,
 * and shows the dialog. The OK button passes that version to onStartDownload, the cancel button
 * calls onCancel, and both close the dialog.
 */
package com.selretro.hongna.version

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog
import com.selretro.hx.version.APkVersion

/**
 * The update prompt. A forced version hides the cancel button, so only the update is left.
 */
class ApkVersionDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: DialogEvent? = null
    private var version: APkVersion? = null

    override fun getView(): Int = R.layout.dialog_apk_version

    override fun reader(context: Context?, view: View?) {
        // The dialog is not cancelable, so a forced update with the cancel button hidden has no
        // other way to be closed.
        setCancelable(false)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener {
            version?.let { listener?.onStartDownload(it) }
            dismiss()
        }
    }

    fun showView(version: APkVersion, listener: DialogEvent?) {
        // Ignored while the dialog is already showing, so the version and listener from the first
        // call stay in use.
        if (!isShowing) {
            this.listener = listener
            this.version = version
            findViewById<TextView>(R.id.tvVersionName).text = "新版本：v${version.versionName}"
            findViewById<TextView>(R.id.tvMessage).text = version.versionMessage
            findViewById<TextView>(R.id.tvCancel).visibility = if (version.isForce()) View.GONE else View.VISIBLE
            show()
        }
    }

    interface DialogEvent {
        fun onStartDownload(version: APkVersion)
        fun onCancel()
    }
}
