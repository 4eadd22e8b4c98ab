/*
 * Offers two actions, tvCall and tvLeaveComments, and each one calls its DialogEvent method and
 * then dismisses the dialog. Cancelling is turned off and no other close control is wired here.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class PhoneDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: PhoneDialog.DialogEvent? = null

    /**
     * While the dialog is showing, a repeat call is ignored and the earlier listener stays in
     * place.
     */
    fun showView(listener: PhoneDialog.DialogEvent?) {
        if (!isShowing()) {
            this.listener = listener
            show()
        }
    }

    override fun getView(): Int {
        return com.selretro.hongna.R.layout.dialog_phone
    }
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        if (view != null) {
            // The cast to TextView? turns a missing view into null, and that action is then left
            // unwired instead of throwing.
            val textView = view.findViewById(com.selretro.hongna.R.id.tvCall) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The ?. call skips the callback when no listener was given, but the tap
                        // still dismisses.
                        this@PhoneDialog.listener?.onCall()
                        this@PhoneDialog.dismiss()
                    }
                })
            }
        }
        if (view != null) {
            val textView = view.findViewById(com.selretro.hongna.R.id.tvLeaveComments) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@PhoneDialog.listener?.onLeaveComments()
                        this@PhoneDialog.dismiss()
                    }
                })
            }
        }
    }

    interface DialogEvent {
        fun onCall()

        fun onLeaveComments()
    }
}
