/*
 * Binds asset detail records to rows showing the description, a signed amount and the time added.
 * It holds no state and registers no listeners.
 */
package com.selretro.hongna.adapter

import android.annotation.SuppressLint
import android.content.Context

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.GoldCountEntity

/**
 * 资产明细列表
 */
class AssetCountAdapter(
    context: Context,
    resources: List<GoldCountEntity.DataBean>,
    layout: Int
) :MJBaseAdapter<GoldCountEntity.DataBean>(context, resources, layout){
    @SuppressLint("SetTextI18n")
    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: GoldCountEntity.DataBean,
        position: Int
    ) {
        holder.setText(R.id.tvTitle, t.info.toString())
            .setText(R.id.tvPrice, if (t.type == 1) {
                "+" + t.num
            } else {
                "-" + t.num
            })
            .setText(R.id.tvTime, t.add_time.toString())
    }
}
