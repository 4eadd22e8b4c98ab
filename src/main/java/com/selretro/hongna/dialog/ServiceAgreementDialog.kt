/*
 * A dialog that cannot be cancelled and sends each of its four text buttons to the DialogEvent
 * listener passed to showView. getView names the layout, and reader wires the clicks on the view
 * it is given.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

/**
 * First-start prompt: the two links leave the dialog open; agree and refuse notify, then close it.
 */
class ServiceAgreementDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    /**
     * Stays null until showView runs, so any click before that reaches no listener.
     */
    private var listener: DialogEvent? = null

    override fun getView(): Int = R.layout.dialog_service_agreement

    override fun reader(context: Context?, view: View?) {
        // Back presses and outside touches cannot close it, so it closes only through the cancel
        // and OK buttons.
        setCancelable(false)
        view?.findViewById<TextView>(R.id.tvServiceAgreement)?.setOnClickListener { listener?.onServiceAgreement() }
        view?.findViewById<TextView>(R.id.tvPrivacyPolicy)?.setOnClickListener { listener?.onPrivacyPolicy() }
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tvOK)?.setOnClickListener {
            listener?.onStart()
            dismiss()
        }
    }

    fun showView(listener: DialogEvent?) {
        // A second call while the dialog is showing is ignored, so the listener from the first
        // call stays in use.
        if (!isShowing) {
            this.listener = listener
            show()
        }
    }

    interface DialogEvent {
        fun onCancel()
        fun onStart()
        fun onServiceAgreement()
        fun onPrivacyPolicy()
    }
}
