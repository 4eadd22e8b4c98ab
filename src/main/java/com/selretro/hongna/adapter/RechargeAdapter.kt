/*
 * Lists recharge options and highlights one. The row at selectedPosition gets the theme background
 * and white text, and every other row gets white_f5 and color_3. Selection starts at the first row
 * and changes only through checkCategoryWithRefresh.
 */
package com.selretro.hongna.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.RechargeEntity

/**
 * 我的-充值 充值列表
 *
 */
class RechargeAdapter(context: Context, resources: MutableList<RechargeEntity.DataBean>, layout: Int) : MJBaseAdapter<RechargeEntity.DataBean>(context, resources, layout) {

    private var selectedPosition: Int = 0

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RechargeEntity.DataBean, position: Int) {
        holder.setBackgroundColor(R.id.rlRoot, if (position == selectedPosition) ContextCompat.getColor(mContext, R.color.colorThemeLight) else ContextCompat.getColor(mContext, R.color.white_f5))
                .setTextColor(R.id.tvPrice, if (position == selectedPosition) ContextCompat.getColor(mContext, R.color.white) else ContextCompat.getColor(mContext, R.color.color_3))
                .setTextColor(R.id.tvFanxian, if (position != selectedPosition) ContextCompat.getColor(mContext, R.color.color_3) else ContextCompat.getColor(mContext, R.color.white))
                .setText(R.id.tvPrice, "${t.pay_price}元")
                .setText(R.id.tvFanxian, t.area.toString())
    }

    /**
     * Stores the new selection, redraws every row so the old highlight clears, and returns the
     * item at that position. For example, picking 2 after 0 repaints row 0 plain, highlights row
     * 2, and returns item 2.
     */
    fun checkCategoryWithRefresh(position: Int): RechargeEntity.DataBean {
        this.selectedPosition = position
        this.notifyDataSetChanged()
        return this.getItem(position)
    }
}
