/*
 * Shows a count in tvJInD prefixed with "x " and reports a tap on tvOk to the listener's onStart
 * before dismissing. Cancelling is off and tvOk is the only control that is wired.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class RedPacketDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: RedPacketDialog.DialogEvent? = null
    private var tvJInD: TextView? = null

    /**
     * Example: jifen "50" shows "x 50". The text and listener change only when the dialog is
     * hidden, so a call made while it is open changes neither.
     */
    fun showView(jifen: String, listener: RedPacketDialog.DialogEvent?) {
        if (!isShowing()) {
            this.listener = listener
            if (tvJInD != null) {
                tvJInD!!.setText("x " + jifen)
            }
            show()
        }
    }

    override fun getView(): Int {
        return com.selretro.hongna.R.layout.dialog_red_packet
    }

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        // Kept as a field so showView can update the count on each opening. It stays null when
        // view is null, and showView then skips the text.
        this.tvJInD = if (view != null) view.findViewById(com.selretro.hongna.R.id.tvJInD) as TextView? else null
        if (view != null) {
            val textView = view.findViewById(com.selretro.hongna.R.id.tvOk) as TextView?
            if (textView != null) {
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // onStart runs before dismiss; with no listener the tap only closes the
                        // dialog.
                        this@RedPacketDialog.listener?.onStart()
                        this@RedPacketDialog.dismiss()
                    }
                })
            }
        }
    }

    interface DialogEvent {
        fun onStart()
    }
}
