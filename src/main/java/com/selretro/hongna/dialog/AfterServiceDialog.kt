/*
 * Collects a tracking number in a dialog that cannot be cancelled and hands it to the caller's
 * DialogEvent. On OK, empty input shows a toast and keeps the dialog open; otherwise the text goes
 * to onStart and the dialog closes. Cancel calls onCancel and closes it.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.tools.EasyToast

class AfterServiceDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {

    override fun getView(): Int = R.layout.dialog_after_service

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { listener?.onCancel(); dismiss() }
        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener {
            // A number made only of spaces is not empty for TextUtils.isEmpty, so it passes this
            // check and reaches onStart.
            val trackingNumber = findViewById<EditText>(R.id.etDescription).text.toString()
            if (TextUtils.isEmpty(trackingNumber)) {
                EasyToast.DEFAULT.show("请输入快递单号")
                return@setOnClickListener
            }
            listener?.onStart(trackingNumber); dismiss()
        }
    }

    private var listener: DialogEvent? = null
    /**
     * A call made while the dialog is already showing is ignored, so the listener from the first
     * call stays in place.
     */
    fun showView(listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            show()
        }
    }

    interface DialogEvent {
        fun onStart(text: String)
        fun onCancel()
    }
}
