/*
 * A dialog that cannot be cancelled, which prefills etNum with the given text and returns whatever
 * the user leaves there. OK sends that text to onStart, Cancel calls onCancel, and both clicks
 * dismiss the dialog.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class GoodsNumDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {

    override fun getView(): Int = R.layout.dialog_goods_num

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { listener?.onCancel(); dismiss() }
        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener {
            listener?.let {
                // No check is made here, so onStart can receive an empty string or text that is
                // not a number.
                it.onStart(findViewById<EditText>(R.id.etNum).text.toString())
            }
            dismiss()
        }
    }

    private var listener: DialogEvent? = null
    /**
     * Only a call made while the dialog is hidden sets the listener and the prefill; calls made
     * while it is showing change nothing.
     */
    fun showView(text: String, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            findViewById<EditText>(R.id.etNum).setText(text)
            show()
        }
    }

    interface DialogEvent {
        fun onStart(num: String)
        fun onCancel()
    }
}
