/*
 * A confirm-or-cancel dialog whose description text and listener are given on each showView call.
 * OK calls onStart, Cancel calls onCancel, and both clicks then dismiss the dialog.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class BtnDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {

    override fun getView(): Int = R.layout.api_version_view

    private var mDescription: TextView? = null
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        // Kept in a field so showView can set the text later; until reader has run it is null, and
        // the safe call in showView then drops the text.
        mDescription = view?.findViewById(R.id.description)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { listener?.onCancel(); dismiss() }
        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener { listener?.onStart(); dismiss() }
    }

    fun showView(text: String, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            mDescription?.text = text
            show()
        }
    }

    private var listener: DialogEvent? = null

    interface DialogEvent {
        fun onStart()
        fun onCancel()
    }
}
