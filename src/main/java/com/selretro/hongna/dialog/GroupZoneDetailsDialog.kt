/*
 * Shows a non-cancelable dialog with an image plus buy and group actions that are forwarded to a
 * DialogEvent. The close row only dismisses and sends no callback. The buy and group rows call the
 * listener and leave the dialog open. showView, skipped while already showing, stores the listener
 * and starts the image load before showing.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.BasicDialog

class GroupZoneDetailsDialog(context: Context) : BasicDialog(context) {
    private var listener: DialogEvent? = null

    override fun getView(): Int {
        return R.layout.dialog_group_zone_details
    }

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<LinearLayout>(R.id.llClose)?.setOnClickListener {
            this@GroupZoneDetailsDialog.dismiss()
        }
        findViewById<RelativeLayout>(R.id.rlBuy).setOnClickListener {
            listener?.onBuy()
        }
        findViewById<RelativeLayout>(R.id.rlGroup).setOnClickListener {
            listener?.onGroup()
        }
    }

    fun showView(imgPath: String, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            // imgPath is appended directly to a fixed prefix, so it must supply its own leading
            // separator; failed loads show the fallback drawable, with no animation.
            Glide.with(context).load("http://app.shop.example${imgPath}")
                .apply(RequestOptions().error(R.drawable.my_head_img).dontAnimate())
                .into(findViewById<ImageView>(R.id.ivImg))
            show()
        }
    }
    
    interface DialogEvent {
        fun onBuy()
        fun onGroup()
    }
}
