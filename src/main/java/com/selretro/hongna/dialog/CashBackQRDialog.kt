/*
 * Shows a QR image loaded from a URL. When tvSave is tapped, the same URL goes back through the
 * listener's onPayType and the dialog is dismissed.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class CashBackQRDialog(context: Context) : BasicDialog(context) {
    override fun getView(): Int = R.layout.dialog_cash_back_qr

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        findViewById<TextView>(R.id.tvSave).setOnClickListener { listener?.onPayType(url);dismiss() }
    }

    private var listener: DialogEvent? = null
    /**
     * Kept so the save click returns exactly the URL that was loaded into the image.
     */
    private var url: String = ""
    fun showView(url: String, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            this.url = url
            // Glide loads into ivQRcode asynchronously and shows the zhanwei3 drawable if the load
            // fails; dontAnimate turns off the transition when the image appears.
            Glide.with(context).load(url).apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate()).into(findViewById<ImageView>(R.id.ivQRcode))
            show()
        }
    }

    interface DialogEvent {
        fun onPayType(url: String)
    }
}
