/*
 * Binds order records to list rows. convert fills a row's image, title, quantity and cost, then
 * uses statusX to choose the status label and which action buttons appear, and it wires their
 * clicks. Each click handler forwards the row's position to the one BtnClickListener that the host
 * registers through setOnItemBtnClickListener. The handlers read the listener field when a tap
 * happens, not when the row is bound, so a listener registered after rows are shown still receives
 * clicks. Until one is set, taps do nothing. Only statuses 1 and 3 show action buttons, and every
 * status makes llTop open details.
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
import com.selretro.hongna.bean.RecordingEntity

/**
 * Passes the context, the initial list of DataBean records and the row layout id to MJBaseAdapter.
 * convert looks up image, tvTitle, tvCount, tvJiFen, tvOrderStatus, llOperation, tvTop, tvBottom
 * and llTop in each row, and it casts image to ImageView.
 */
class RecordingAdapter constructor(context: Context, resources: MutableList<RecordingEntity.DataBean>, layout: Int) :
    MJBaseAdapter<RecordingEntity.DataBean>(context, resources, layout) {


    /**
     * Holds the single receiver for all four row actions. It is null until
     * setOnItemBtnClickListener runs, and each handler checks it at tap time, so a tap with no
     * listener is ignored.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RecordingEntity.DataBean, position: Int) {
        // Appends the record's img path to a fixed base address. If loading fails, Glide shows the
        // zhanwei3 drawable, and dontAnimate sets the image without a transition.
        Glide.with(mContext)
            .load("http://shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        // Builds the texts by concatenation: with num 2, total_amount 100 and price 9.9 the rows
        // read 商品数量：x2 and 消耗积分：100+9.9元. If title is null, toString turns it into the text null.
        holder.setText(R.id.tvTitle, t.title.toString() + "")
            .setText(R.id.tvCount, "商品数量：x" + t.num)
            .setText(R.id.tvJiFen, "消耗积分：" + t.total_amount + "+" + t.price + "元")
        // Matches statusX as a string: 1 is awaiting payment, 2 awaiting shipment, 3 awaiting
        // receipt, 4 received and 5 completed. Any other value, including null, falls to the else
        // branch with an empty status label. Every branch sets llOperation visibility itself, so
        // what is shown depends only on this record's status.
        when (t.statusX) {
            "1" -> {
                //待支付
                holder.setText(R.id.tvOrderStatus, "订单状态：待付款")
                    .setVisible(R.id.llOperation, true)
                    .setVisible(R.id.tvTop, true)
                    .setVisible(R.id.tvBottom, true)
                    .setText(R.id.tvTop, "立即支付")
                    .setText(R.id.tvBottom, "取消订单")
                    .setOnClickListener(R.id.tvTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                // Makes tvTop the pay button in this status, while status 3
                                // relabels the same view as confirm receipt. The host therefore
                                // tells the two apart by which callback fires, not by the view.
                                mItemClickListener!!.onItemClickPay(v!!, position)
                            }
                        }
                    })
                    .setOnClickListener(R.id.tvBottom, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                // Offers cancel order only in status 1, the only branch that makes
                                // tvBottom visible.
                                mItemClickListener!!.onItemClickCancel(v!!, position)
                            }
                        }
                    }).setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                // Sets llTop to open details in every branch, so a tap on the top
                                // area of any row reaches onItemClickDetails whatever the status.
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }
            "2" -> {
                //待发货
                holder.setText(R.id.tvOrderStatus, "订单状态：待发货")
                    .setVisible(R.id.llOperation, false)
                    .setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }
            "3" -> {
                //待收货
                holder.setText(R.id.tvOrderStatus, "订单状态：待收货")
                    .setVisible(R.id.llOperation, true)
                    .setVisible(R.id.tvTop, true)
                    .setVisible(R.id.tvBottom, false)
                    .setText(R.id.tvTop, "确认收货")
                    .setOnClickListener(R.id.tvTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                // Routes tvTop to onItemClickConfirmReceipt here, with tvBottom
                                // hidden.
                                mItemClickListener!!.onItemClickConfirmReceipt(v!!, position)
                            }
                        }
                    }).setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }
            "4" -> {
                //已收货
                holder.setText(R.id.tvOrderStatus, "订单状态：已收货")
                    .setVisible(R.id.llOperation, false)
                    .setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }
            "5" -> {
                //已完成
                holder.setText(R.id.tvOrderStatus, "订单状态：已完成")
                    .setVisible(R.id.llOperation, false)
                    .setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }
            else -> {
                //订单状态
                holder.setText(R.id.tvOrderStatus, "订单状态：")
                    .setVisible(R.id.llOperation, false)
                    .setOnClickListener(R.id.llTop, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mItemClickListener != null) {
                                mItemClickListener!!.onItemClickDetails(v!!, position)
                            }
                        }
                    })
            }

        }

    }

    /**
     * Each callback receives the tapped view and the position that the row had when convert bound
     * it.
     */
    interface BtnClickListener {
        //取消订单
        fun onItemClickCancel(view: View, position: Int)

        //立即支付
        fun onItemClickPay(view: View, position: Int)

        //确认收货
        fun onItemClickConfirmReceipt(view: View, position: Int)

        //查看详情
        fun onItemClickDetails(view: View, position: Int)

    }

    /**
     * Replaces any earlier listener, since only one receiver is kept.
     */
    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        this.mItemClickListener = listener
    }
}
