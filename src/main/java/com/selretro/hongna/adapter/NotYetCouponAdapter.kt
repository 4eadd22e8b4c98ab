/*
 * Binds one claimable coupon per row: its amount, minimum spend, title, expiry and a red 去领取>
 * claim link. Tapping the link passes the tapped view and row position to the BtnClickListener set
 * through setOnItemBtnClickListener, and the adapter does no claiming itself.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.CouponIssueListEntity

/**
 * 首页-领取优惠券
 *
 */
class NotYetCouponAdapter(context: Context, resources: MutableList<CouponIssueListEntity.DataBean>, layout: Int) : MJBaseAdapter<CouponIssueListEntity.DataBean>(context, resources, layout) {


    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: CouponIssueListEntity.DataBean, position: Int) {
        // An end_time of "0" means no expiry and shows 永久有效, and any other value is shown as
        // given. A use_min_price of 100 gives 满100可用.
        holder.setText(R.id.tvPrice, t.coupon_price.toString())
                .setText(R.id.tvFanxian, "满" + t.use_min_price + "可用")
                .setText(R.id.tvTitle, t.title.toString())
                .setText(R.id.tvCouponTime, if(t.end_time == "0") "永久有效" else t.end_time.toString())
                .setText(R.id.tvYet, "去领取>")
                .setTextColor(R.id.tvYet, ContextCompat.getColor(mContext, R.color.color_red1))
                .setOnClickListener(R.id.tvYet, object : View.OnClickListener {
                    override fun onClick(p0: View) {
                        mItemClickListener?.onItemReceiveClick(p0, position)
                    }

                })
    }

    interface BtnClickListener {
        /**
         * 领取优惠券
         */
        fun onItemReceiveClick(view: View, position: Int)
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
