/*
 * Offers two choices that are reported to a DialogEvent as onStart("1") for llWexin or
 * onStart("2") for llAli, plus a way out through rlMain that reports onCancel. Each of these three
 * paths calls the listener first, when one is set, and then dismisses the dialog.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class PaymentByOthersDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: PaymentByOthersDialog.DialogEvent? = null

    fun showView(listener: PaymentByOthersDialog.DialogEvent?) {
        if (!isShowing()) {
            this.listener = listener
            show()
        }
    }

    override fun getView(): Int {
        return R.layout.dialog_payment_by_others
    }


    override fun reader(context: Context?, view: View?) {
        // Back press and outside touch do not close the dialog, so rlMain provides the exit that
        // reports onCancel.
        setCancelable(false)
        (findViewById(R.id.rlMain) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Without a listener the tap still closes the dialog, just without a callback.
                    if (this@PaymentByOthersDialog.listener != null)
                        this@PaymentByOthersDialog.listener!!.onCancel()
                    this@PaymentByOthersDialog.dismiss()
                }
            }
        )
        (findViewById(R.id.llMain) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                // Consumes taps on llMain, so that, if it sits inside rlMain, touching the content
                // does not count as a cancel.
                override fun onClick(v: View) {}
            }
        )
        (findViewById(R.id.llWexin) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (this@PaymentByOthersDialog.listener != null)
                        this@PaymentByOthersDialog.listener!!.onStart("1")
                    this@PaymentByOthersDialog.dismiss()
                }
            }
        )
        (findViewById(R.id.llAli) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (this@PaymentByOthersDialog.listener != null)
                        this@PaymentByOthersDialog.listener!!.onStart("2")
                    this@PaymentByOthersDialog.dismiss()
                }
            }
        )
    }

    interface DialogEvent {
        fun onCancel()

        fun onStart(type: String)
    }
}
