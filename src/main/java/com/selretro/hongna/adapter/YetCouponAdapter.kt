/*
 * Binds the user's coupons to rows showing face value, the minimum spend needed, title, expiry and
 * a status button. The status code picks the button's label, colour and background, and only an
 * unused coupon forwards taps to the BtnClickListener registered with setOnItemBtnClickListener.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.MyCouponEntity

class YetCouponAdapter(
    context: Context,
    resources: MutableList<MyCouponEntity.DataBean>,
    layout: Int
) : MJBaseAdapter<MyCouponEntity.DataBean>(context, resources, layout) {

    /**
     * Stays null until registered; a tap on an unused coupon then does nothing.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: MyCouponEntity.DataBean,
        position: Int
    ) {
        // The condition reads 满X可用, e.g. use_min_price 100 gives 满100可用, usable once the order
        // reaches 100. An end_time of exactly "0" is shown as 永久有效 (valid forever); any other
        // value is shown as given.
        holder.setText(R.id.tvCouponPrice, "${t.coupon_price}")
            .setText(R.id.tvCondition, "满${t.use_min_price}可用")
            .setText(R.id.tvName, "${t.coupon_title}")
            .setText(R.id.tvTime, if (t.end_time == "0") "永久有效" else "${t.end_time}")
        // Status is a string code. "0" means unused and is drawn in red, "1" means used, "2" means
        // expired, and any other value shows 未知. Only "0" attaches a click handler; a recycled
        // row first loses the one it was bound with.
        holder.getView<View>(R.id.tvYet).setOnClickListener(null)
        when (t.statusX) {
            "0" -> {
                holder.setText(R.id.tvYet, "去使用>")
                    .setTextColor(R.id.tvYet, ContextCompat.getColor(mContext, R.color.color_red1))
                    .setBackgroundResource(R.id.layoutYet, R.drawable.shape_red1)
                    .setOnClickListener(R.id.tvYet) {
                        // The position passed is the one captured at bind time; the listener
                        // decides what using the coupon does.
                        mItemClickListener?.onItemUseClick(it,position)
                    }
            }
            "1" -> {
                // Used, expired and unknown codes share the grey color_e text and the shape_eee1
                // background, differing only in label.
                holder.setText(R.id.tvYet, "已使用>")
                    .setTextColor(R.id.tvYet, ContextCompat.getColor(mContext, R.color.color_e))
                    .setBackgroundResource(R.id.layoutYet, R.drawable.shape_eee1)
            }
            "2" -> {
                holder.setText(R.id.tvYet, "已过期>")
                    .setTextColor(R.id.tvYet, ContextCompat.getColor(mContext, R.color.color_e))
                    .setBackgroundResource(R.id.layoutYet, R.drawable.shape_eee1)
            }
            else -> {
                holder.setText(R.id.tvYet, "未知>")
                    .setTextColor(R.id.tvYet, ContextCompat.getColor(mContext, R.color.color_e))
                    .setBackgroundResource(R.id.layoutYet, R.drawable.shape_eee1)
            }
        }
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemUseClick(view: View, position: Int)
    }
}
