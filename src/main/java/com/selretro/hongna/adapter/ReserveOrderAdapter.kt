/*
 * Binds restock reservation orders to rows and lets the host act on items that are back in stock.
 * convert fills the image and item texts, then uses spec_stock to choose between a restocked state
 * with an active tvTop button and a pending state that shows tvBottom instead. Taps on tvTop go,
 * together with the bound item, to the single BtnClickListener set through
 * setOnItemBtnClickListener.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.ReserveOrderBean

class ReserveOrderAdapter(context: Context, resources: MutableList<ReserveOrderBean.DataBean>, layout: Int) :
    MJBaseAdapter<ReserveOrderBean.DataBean>(context, resources, layout) {

    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: ReserveOrderBean.DataBean, position: Int) {
        Glide.with(mContext)
            .load("http://shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        // Always shows the fixed text 订单编号:无 as the order number. With num 3 and price 20 the
        // count and price read x3 and ￥20.
        holder.setText(R.id.tvOrderNumber, "订单编号:无")
            .setText(R.id.tvName, t.title.toString() + "")
            .setText(R.id.tvSpec, t.spec_value.toString() + "")
            .setText(R.id.tvDate, t.origin.toString() + "")
            .setText(R.id.tvCount, "x" + t.num)
            .setText(R.id.tvPrice, "￥" + t.price)
        // Counts any positive spec_stock as restocked. Zero or a negative value shows 补货中 and
        // keeps tvTop hidden, so that row gives no way to reach the pay callback.
        if (t.spec_stock > 0) {
            //已补货
            holder.setText(R.id.tvOrderStatus, "已补货")
                .setVisible(R.id.tvBottom, false)
                .setVisible(R.id.tvTop, true)
                .setOnClickListener(R.id.tvTop, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (mItemClickListener != null) {
                            // Passes the bound DataBean as well as the position, so the handler
                            // need not look the item up in the list.
                            mItemClickListener!!.onItemClickPay(v!!, position, t)
                        }
                    }
                })
        } else {
            //补货中
            holder.setText(R.id.tvOrderStatus, "补货中")
                .setVisible(R.id.tvBottom, true)
                .setVisible(R.id.tvTop, false)
        }

    }

    interface BtnClickListener {
        //支付、补货
        fun onItemClickPay(view: View, position: Int, item: ReserveOrderBean.DataBean)
    }

    /**
     * Replaces any earlier listener. The listener is read at tap time, so it may be set after rows
     * are bound.
     */
    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        this.mItemClickListener = listener
    }
}
