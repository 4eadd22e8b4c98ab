/*
 * Binds one order per row: order number, item count and total, a status label with up to two
 * action buttons chosen by the status code, and a horizontal strip of product images. Taps on the
 * row or its buttons go, with the row position, to the one BtnClickListener set through
 * setOnItemBtnClickListener. Each convert call builds a fresh ImageAdapter for the row's nested
 * RecyclerView and fills it with the order's images.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.OrderListEntity

/**
 * 我的-订单列表
 *
 */
class MyOrderAdapter(context: Context, resources: MutableList<OrderListEntity.DataBean>, layout: Int) : MJBaseAdapter<OrderListEntity.DataBean>(context, resources, layout) {
    /**
     * Reassigned on every convert call, so it only refers to the image adapter of the most
     * recently bound row.
     */
    private lateinit var mMyOrderItemAdapter: ImageAdapter

    /**
     * Callbacks for the row and its action buttons; each receives the tapped view and the adapter
     * position captured when the row was bound.
     */
    interface BtnClickListener {
        /**
         * 订单详情
         */
        fun onItemClickDetails(view: View, position: Int)

        /**
         * 去支付
         */
        fun onItemClickPay(view: View, position: Int)

        /**
         * 取消订单
         */
        fun onItemClickCancel(view: View, position: Int)

        /**
         * 退货
         */
        fun onItemClickReturns(view: View, position: Int)

        /**
         * 确认收货
         */
        fun onItemClickConfirmReceipt(view: View, position: Int)

        /**
         * 去评价
         */
        fun onItemClickEvaluation(view: View, position: Int)
    }

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: OrderListEntity.DataBean, position: Int) {
        // Both count labels use good_count, so a count of 3 gives 共3件 and 共3件商品, and the total is
        // shown as given. Tapping rlDetails reports a details request.
        holder.setText(R.id.tvOrderName, "订单编号:" + t.orderno)
                .setText(R.id.tvNum1, "共" + t.good_count + "件")
                .setText(R.id.tvNum2, "共" + t.good_count + "件商品")
                .setText(R.id.tvPrice, "" + t.total_amount)
                .setOnClickListener(R.id.rlDetails, object : View.OnClickListener{

                    override fun onClick(p0: View) {
                        mItemClickListener?.onItemClickDetails(p0, position)
                    }

                })

        // Status codes are compared as strings, so any value not listed, such as "6" or "01",
        // falls into else. Every branch sets both buttons' visibility because row views are
        // reused, and otherwise a row would keep the button state of the order bound to it before.
        when (t.statusX) {
            "1" -> {
                // Awaiting payment: tvBtn1 pays, tvBtn2 cancels.
                holder.setText(R.id.tvOrderStatus, "待付款")
                        .setVisible(R.id.tvBtn1, true)
                        .setVisible(R.id.tvBtn2, true)
                        .setText(R.id.tvBtn1, "立即支付")
                        .setText(R.id.tvBtn2, "取消订单")
                        .setOnClickListener(R.id.tvBtn1, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickPay(p0, position)
                            }

                        })
                        .setOnClickListener(R.id.tvBtn2, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickCancel(p0, position)
                            }

                        })
            }
            "2" -> {
                // Awaiting shipment: only tvBtn1 is visible, wired as a return request.
                holder.setText(R.id.tvOrderStatus, "待发货")
                        .setVisible(R.id.tvBtn1, true)
                        .setVisible(R.id.tvBtn2, false)
                        .setText(R.id.tvBtn1, "退货")
                        .setOnClickListener(R.id.tvBtn1, object : View.OnClickListener{

                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickReturns(p0, position)
                            }
                        })
            }
            "3" -> {
                // Awaiting receipt: tvBtn1 is shown and routes to onItemClickConfirmReceipt, while
                // tvBtn2 is hidden.
                holder.setText(R.id.tvOrderStatus, "待收货")
                        .setVisible(R.id.tvBtn1, true)
                        .setVisible(R.id.tvBtn2, false)
                        .setText(R.id.tvBtn1, "确认收货")
                        .setText(R.id.tvBtn2, "退货")
                        .setOnClickListener(R.id.tvBtn1, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickConfirmReceipt(p0, position)
                            }

                        })
                        .setOnClickListener(R.id.tvBtn2, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickReturns(p0, position)
                            }

                        })
            }
            "4" -> {
                // Received: tvBtn1 leads to evaluation and tvBtn2 to a return.
                holder.setText(R.id.tvOrderStatus, "已收货")
                        .setVisible(R.id.tvBtn1, true)
                        .setVisible(R.id.tvBtn2, true)
                        .setText(R.id.tvBtn1, "去评价")
                        .setText(R.id.tvBtn2, "退货")
                        .setOnClickListener(R.id.tvBtn1, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickEvaluation(p0, position)
                            }

                        })
                        .setOnClickListener(R.id.tvBtn2, object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                mItemClickListener?.onItemClickReturns(p0, position)
                            }

                        })
            }
            "5" -> {
                // Completed and closed (9 below) orders show no actions.
                holder.setText(R.id.tvOrderStatus, "订单完成")
                        .setVisible(R.id.tvBtn1, false)
                        .setVisible(R.id.tvBtn2, false)
            }
            "9" -> {
                holder.setText(R.id.tvOrderStatus, "订单关闭")
                        .setVisible(R.id.tvBtn1, false)
                        .setVisible(R.id.tvBtn2, false)
            }
            else -> {
                holder.setText(R.id.tvOrderStatus, "未知数据")
                        .setVisible(R.id.tvBtn1, false)
                        .setVisible(R.id.tvBtn2, false)
            }
        }

        val recyclerView = holder.getView(R.id.rvImage) as RecyclerView

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL

        }

        // The image adapter starts empty and is filled by updateData below, so a recycled row
        // never starts out holding the previous order's images.
        mMyOrderItemAdapter = ImageAdapter(mContext, mutableListOf(), R.layout.adapter_image_view)
        recyclerView.adapter = mMyOrderItemAdapter

        recyclerView.isNestedScrollingEnabled = false
        // A zero change duration drops the cross-fade when image items change, and the ?. skips
        // this when no item animator is set.
        recyclerView.itemAnimator?.changeDuration = 0

        // This throws if good_imgs is null.
        mMyOrderItemAdapter.updateData(t.good_imgs!!)

    }

    /**
     * Null until setOnItemBtnClickListener is called; the click handlers read it at tap time, so a
     * listener set after binding still receives taps.
     */
    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
