/*
 * Binds group-buy order rows. The product image comes from a host-prefixed path, and the text
 * shows the order number, a fixed count of one item and the order amount. The integer state then
 * picks the status label and sets up two action views: btnConfirmReceipt, which always opens
 * details when shown, and tvTvTipClick, which cancels in state 1 and leads to a review in state 6.
 * Every tap goes to the one BtnClickListener with the row position, and taps are ignored until one
 * is set.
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
import com.selretro.hongna.bean.GroupOrderEntity

class GroupOrderAdapter(context: Context,
                        resources: List<GroupOrderEntity.DataBean>, layout: Int) : MJBaseAdapter<GroupOrderEntity.DataBean>(context, resources, layout) {
    /**
     * Every click lambda checks this for null, so taps before setOnItemBtnClickListener are
     * ignored.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GroupOrderEntity.DataBean, position: Int) {
        Glide.with(mContext)
                .load("http://app.shop.example"+t.goods_img)
                .apply(RequestOptions().error(R.drawable.shape_eee).dontAnimate())
                .into(holder.getView(R.id.authorImg) as ImageView)
        holder
                .setText(R.id.tvOrderNum, "订单编号:"+t.order)
                .setText(R.id.tvNum1, "共1件")
                .setText(R.id.tvSumNum, "共1件商品")
                .setText(R.id.tvTotal, t.order_amount.toString())
                .setOnClickListener(R.id.rlDetails, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })

        // There is no else branch. For a state outside 1 to 7, neither the label nor the two
        // action views are updated here, so a recycled row keeps what it showed before.
        when(t.state){
            // State 1 is an open group: both actions are visible, and the tip becomes a cancel
            // action.
            1-> {
                holder
                        .setText(R.id.tvOrderStatus, "拼团中")
                        .setVisible(R.id.btnConfirmReceipt, true)
                        .setVisible(R.id.tvTvTipClick, true)
                        .setText(R.id.btnConfirmReceipt, "查看详情")
                        .setText(R.id.tvTvTipClick, "取消拼团")
                        .setOnClickListener(R.id.btnConfirmReceipt, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })
                        .setOnClickListener(R.id.tvTvTipClick, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickCancel(v, position) })
            }
            // States 2 and 3 show only the details button; the tip is hidden and its text cleared.
            2->{
                holder
                        .setText(R.id.tvOrderStatus, "拼团成功")
                        .setVisible(R.id.btnConfirmReceipt, true)
                        .setVisible(R.id.tvTvTipClick, false)
                        .setText(R.id.btnConfirmReceipt, "查看详情")
                        .setText(R.id.tvTvTipClick, "")
                        .setOnClickListener(R.id.btnConfirmReceipt, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })
            }
            3->{
                holder
                        .setText(R.id.tvOrderStatus, "拼团失败")
                        .setVisible(R.id.btnConfirmReceipt, true)
                        .setVisible(R.id.tvTvTipClick, false)
                        .setText(R.id.btnConfirmReceipt, "查看详情")
                        .setText(R.id.tvTvTipClick, "")
                        .setOnClickListener(R.id.btnConfirmReceipt, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })
            }
            // States 4 and 5 hide both actions. Listeners set on an earlier bind stay attached,
            // but the hidden views cannot be tapped.
            4->{
                holder.setText(R.id.tvOrderStatus, "待发货")
                        .setVisible(R.id.btnConfirmReceipt, false)
                        .setVisible(R.id.tvTvTipClick, false)
            }
            5->{
                holder.setText(R.id.tvOrderStatus, "待收货")
                        .setVisible(R.id.btnConfirmReceipt, false)
                        .setVisible(R.id.tvTvTipClick, false)
            }
            // State 6 keeps details and turns the tip into the review action, which calls
            // onItemClickComment.
            6->{
                holder
                        .setText(R.id.tvOrderStatus, "待评价")
                        .setVisible(R.id.btnConfirmReceipt, true)
                        .setVisible(R.id.tvTvTipClick, true)
                        .setText(R.id.btnConfirmReceipt, "查看详情")
                        .setText(R.id.tvTvTipClick, "去评价")
                        .setOnClickListener(R.id.btnConfirmReceipt, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })
                        .setOnClickListener(R.id.tvTvTipClick, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickComment(v, position) })
            }
            // State 7 shows only the completed label, with both actions hidden.
            7->{
                holder
                        .setText(R.id.tvOrderStatus, "已完成")
                        .setVisible(R.id.btnConfirmReceipt, false)
                        .setVisible(R.id.tvTvTipClick, false)
            }
        }


    }

    interface BtnClickListener {
        fun onItemClickDetails(view: View, position: Int)
        /**
         * Called only from state 1 rows.
         */
        fun onItemClickCancel(view: View, position: Int)
        /**
         * Called only from state 6 rows.
         */
        fun onItemClickComment(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

}
