/*
 * Lets the user pick tvPhoto or tvAlbum, reporting onPhoto or onAlbum to the listener before
 * dismissing, while tvCancel dismisses with no callback. Each control is found with a nullable
 * cast, so a layout without one leaves it unwired rather than throwing.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class PhotoDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: PhotoDialog.DialogEvent? = null

    /**
     * Ignored while the dialog is showing, so the first listener given stays in use until the
     * dialog closes.
     */
    fun showView(listener: PhotoDialog.DialogEvent?) {
        if (!isShowing()) {
            this.listener = listener
            show()
        }
    }

    override fun getView(): Int {
        return com.selretro.hongna.R.layout.dialog_photo
    }

    override fun reader(context: Context?, view: View?) {
        // Back press and outside touch cannot close the dialog, which leaves tvCancel as the wired
        // way out that reports no choice.
        setCancelable(false)
        if (view != null) {
            val textView = view.findViewById(com.selretro.hongna.R.id.tvPhoto) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@PhotoDialog.listener?.onPhoto()
                        this@PhotoDialog.dismiss()
                    }
                })
            }
        }
        if (view != null) {
            val textView = view.findViewById(com.selretro.hongna.R.id.tvAlbum) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@PhotoDialog.listener?.onAlbum()
                        this@PhotoDialog.dismiss()
                    }
                })
            }
        }
        if (view != null) {
            val textView = view.findViewById(com.selretro.hongna.R.id.tvCancel) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    // Neither listener method is called, so the caller gets no callback for a
                    // cancel.
                    override fun onClick(v: View) {
                        this@PhotoDialog.dismiss()
                    }
                })
            }
        }
    }

    /**
     * Both methods run before dismiss, so the dialog is still showing when they are called.
     */
    interface DialogEvent {
        fun onAlbum()

        fun onPhoto()
    }
}
