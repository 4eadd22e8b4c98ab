/*
 * Shows a pay-type picker in which eight checkboxes act as a single-choice group, and reports the
 * chosen type code, with an optional amount, to a DialogEvent listener. showView resets the choice
 * to cbWXPay with code "3", hides and clears etPrice, and then shows the dialog, while reader
 * wires every click handler. Each checkbox handler clears all boxes through isNO, checks its own
 * box and stores its code in payType, and only codes "4" and "5" show etPrice. A tap on tvPay
 * reads payType and etPrice, requires an amount for "4" and "5", then calls onPayType and
 * dismisses.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.tools.ZeroEditInputFilter

class PayTypeDialog(context: Context) : BasicDialog(context) {
    /**
     * Replaced on each showView that runs while the dialog is hidden; when it is null, tvPay still
     * dismisses but reports nothing.
     */
    private var listener: PayTypeDialog.DialogEvent? = null
    /**
     * Code of the box that is checked, kept in step with the checkboxes by each handler; it starts
     * empty, but showView sets it to "3" before the dialog first appears.
     */
    private var payType = ""

    /**
     * Does nothing while the dialog is showing, so a repeat call neither swaps the listener nor
     * resets the choice. The reset order matters: isNO clears every box before cbWXPay is checked,
     * otherwise a box chosen during the last opening would stay checked beside it.
     */
    fun showView(listener: PayTypeDialog.DialogEvent?) {
        if (!isShowing()) {
            this.listener = listener
            isNO()
            this.payType = "3"
            (findViewById(com.selretro.hongna.R.id.cbWXPay) as CheckBox).setChecked(true)
            (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
            (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
            show()
        }
    }

    override fun getView(): Int {
        return com.selretro.hongna.R.layout.dialog_pay_type
    }

    override fun reader(context: Context?, view: View?) {
        // Turns off back-press and outside-touch cancelling, so the rlMain handler below is what
        // closes the dialog without a choice.
        setCancelable(false)
        if (view != null) {
            val layout = view.findViewById(com.selretro.hongna.R.id.rlMain) as RelativeLayout?
            if (layout != null) {
                // Dismisses without calling the listener, so backing out this way reports no pay
                // type.
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@PayTypeDialog.dismiss()
                    }
                }
                )
            }
        }
        if (view != null) {
            val layout = view.findViewById(com.selretro.hongna.R.id.llMain) as LinearLayout?
            if (layout != null) {
                // The empty handler makes llMain clickable, so taps on it are consumed there; if
                // llMain lies inside rlMain, this keeps taps on the content from closing the
                // dialog.
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {}
                }
                )
            }
        }
        val etPrice: EditText = findViewById(com.selretro.hongna.R.id.etPrice)
        // Assigning a new array replaces any filters declared in the layout, such as a length
        // limit, so ZeroEditInputFilter is the only filter left.
        etPrice.filters = arrayOf<InputFilter>(ZeroEditInputFilter(2))
        (findViewById(com.selretro.hongna.R.id.tvPay) as TextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Read at tap time; for codes other than "4" and "5" the handlers have hidden
                    // and cleared this field, so its text is not used.
                    val price = (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).text.toString()
                    // Example: with cbWxJdPay chosen (payType "4") and etPrice empty, the toast
                    // appears and the dialog stays open; with "12" typed, onPayType("4", "12")
                    // runs and the dialog closes. TextUtils.isEmpty only catches an empty string,
                    // so a value made of spaces would pass if the filter allowed it.
                    if(this@PayTypeDialog.payType == "4"){
                        if(TextUtils.isEmpty(price)){
                            EasyToast.DEFAULT.show("请输入余额数量")
                        } else {
                            if (this@PayTypeDialog.listener != null) {
                                this@PayTypeDialog.listener!!.onPayType(this@PayTypeDialog.payType,price)//当前选中的支付类型
                            }
                            this@PayTypeDialog.dismiss()
                        }
                    } else if(this@PayTypeDialog.payType == "5"){
                        if(TextUtils.isEmpty(price)){
                            EasyToast.DEFAULT.show("请输入余额数量")
                        } else {
                            if (this@PayTypeDialog.listener != null) {
                                this@PayTypeDialog.listener!!.onPayType(this@PayTypeDialog.payType,price)//当前选中的支付类型
                            }
                            this@PayTypeDialog.dismiss()
                        }
                    } else {
                        // Codes other than "4" and "5" always pass an empty string as price.
                        if (this@PayTypeDialog.listener != null) {
                            this@PayTypeDialog.listener!!.onPayType(this@PayTypeDialog.payType,"")//当前选中的支付类型
                        }
                        this@PayTypeDialog.dismiss()
                    }

                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbWXPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Every checkbox handler follows these steps. A CheckBox toggles itself before
                    // its click listener runs, so tapping the box already checked would turn it
                    // off, but isNO followed by setChecked(true) leaves it checked and one box
                    // stays selected. Clearing etPrice on every switch keeps an amount typed for
                    // one type from carrying over to another.
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbWXPay) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "3"//微信
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbALiPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbALiPay) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "2"//ali
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbJDPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbJDPay) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "1"//jd
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbWxJdPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbWxJdPay) as CheckBox).setChecked(true)
                    // One of the two codes that show etPrice and make tvPay require an amount.
                    this@PayTypeDialog.payType = "4"
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.VISIBLE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbAliJdPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbAliJdPay) as CheckBox).setChecked(true)
                    // Like "4", this code shows etPrice and needs an amount before tvPay reports
                    // it.
                    this@PayTypeDialog.payType = "5"
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.VISIBLE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbAliPayByOthers) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbAliPayByOthers) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "6"
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbWxPayByOthers) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbWxPayByOthers) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "7"
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
        (findViewById(com.selretro.hongna.R.id.cbPublicDeposit) as CheckBox).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    isNO()
                    (findViewById(com.selretro.hongna.R.id.cbPublicDeposit) as CheckBox).setChecked(true)
                    this@PayTypeDialog.payType = "8"
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setVisibility(View.GONE)
                    (findViewById(com.selretro.hongna.R.id.etPrice) as EditText).setText("")
                }
            }
        )
    }

    /**
     * Unchecks all eight boxes but leaves payType alone; each caller checks one box and sets
     * payType right after, and skipping either step would let the checkboxes and payType disagree.
     */
    fun isNO() {
        (findViewById(com.selretro.hongna.R.id.cbWXPay) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbALiPay) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbJDPay) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbWxJdPay) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbAliJdPay) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbAliPayByOthers) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbWxPayByOthers) as CheckBox).setChecked(false)
        (findViewById(com.selretro.hongna.R.id.cbPublicDeposit) as CheckBox).setChecked(false)
    }

    /**
     * type is one of the codes "1" to "8"; price is the etPrice text for "4" and "5" and an empty
     * string for the rest.
     */
    interface DialogEvent {
        fun onPayType(type: String, price: String)
    }
}
