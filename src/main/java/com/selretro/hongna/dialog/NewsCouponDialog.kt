/*
 * Shows a non-cancelable coupon offer filled from a NewCouponEntity and reports cancel or receive
 * to a DialogEvent. Cancel notifies the listener and then dismisses. Receive only notifies, so
 * closing the dialog after receiving is left to the listener. showView, ignored while already
 * showing, stores the listener, fills five text views from data.data and then shows the dialog.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.bean.NewCouponEntity

class NewsCouponDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: DialogEvent? = null

    override fun getView(): Int {
        return R.layout.dialog_news_coupon
    }

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            listener?.onCancel()
            this@NewsCouponDialog.dismiss()
        }
        view?.findViewById<TextView>(R.id.tvReceive)?.setOnClickListener {
            listener?.onReceive()
        }
    }

    fun showView(data: NewCouponEntity, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            // coupon_price, title and info fall back to an empty string when they are missing.
            findViewById<TextView>(R.id.tvCouponPrice).text = data.data?.coupon_price ?: ""
            // The minimum price is placed inside fixed surrounding text.
            findViewById<TextView>(R.id.tvUseMinPrice).text = "满${data.data?.use_min_price}可用"
            findViewById<TextView>(R.id.tvTitle).text = data.data?.title ?: ""
            // A coupon_time of "0" selects a fixed label; any other value, null included, is shown
            // through a string template.
            findViewById<TextView>(R.id.tvEndTime).text = if (data.data?.coupon_time == "0") "永久有效" else "${data.data?.coupon_time}"
            findViewById<TextView>(R.id.tvInfo).text = data.data?.info ?: ""
            show()
        }
    }

    interface DialogEvent {
        fun onCancel()
        fun onReceive()
    }

}
