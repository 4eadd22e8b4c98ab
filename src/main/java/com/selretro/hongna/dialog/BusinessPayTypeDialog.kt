/*
 * Lets the user pick one of two pay types, using two check boxes that act as a single choice.
 * showView resets the choice to cbWXPay with payType "1", sets the content text and shows the
 * dialog. Each check-box click records its own code, and tvPay hands payType to onPayType and
 * dismisses. A tap on the outer layout dismisses with no callback.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class BusinessPayTypeDialog(context: Context) : BasicDialog(context) {

    override fun getView(): Int = R.layout.dialog_mall_pay_type

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)

        view?.findViewById<RelativeLayout>(R.id.rlOut)?.setOnClickListener { dismiss() }
        // Swallows taps on the panel so they don't reach the outer layout and dismiss the dialog
        view?.findViewById<LinearLayout>(R.id.llPayType)?.setOnClickListener { }
        findViewById<TextView>(R.id.tvPay).setOnClickListener { listener?.onPayType(payType);dismiss() }
        // A tap on a box that is already checked first toggles it off, so it is re-checked after
        // isNO to keep exactly one box checked.
        findViewById<CheckBox>(R.id.cbWXPay).setOnClickListener { isNO(); findViewById<CheckBox>(R.id.cbWXPay).isChecked = true; payType = "1" }
        findViewById<CheckBox>(R.id.cbALiPay).setOnClickListener { isNO(); findViewById<CheckBox>(R.id.cbALiPay).isChecked = true; payType = "2" }
    }

    private var listener: DialogEvent? = null
    /**
     * Holds "1" after cbWXPay is picked or "2" after cbALiPay; it starts empty, but showView sets
     * "1" before the dialog appears.
     */
    private var payType: String = ""
    fun showView(text: String, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            // Clears both boxes so that a choice left over from an earlier showing does not
            // survive into the reset.
            isNO()
            payType = "1"
            findViewById<CheckBox>(R.id.cbWXPay).isChecked = true
            findViewById<TextView>(R.id.tvContent).text = text
            show()
        }
    }

    interface DialogEvent {
        fun onPayType(type: String)
    }

    fun isNO() {
        findViewById<CheckBox>(R.id.cbWXPay).isChecked = false
        findViewById<CheckBox>(R.id.cbALiPay).isChecked = false
    }
}
