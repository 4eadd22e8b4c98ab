/*
 * Binds each account-change record to a row showing the description, the balance after the change
 * labelled by currency, a signed amount coloured by direction, and the time.
 */
package com.selretro.hongna.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.GoldCountEntity

/**
 * 账户变动记录的适配器
 */
class GoldCountAdapter(context: Context, resources: MutableList<GoldCountEntity.DataBean>, layout: Int) :
    MJBaseAdapter<GoldCountEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GoldCountEntity.DataBean, position:Int) {
        holder
            .setText(R.id.tvTitle,t.info.toString())
            .setText(R.id.tvAfter,
                when {
                    // currency 1, 2 and 3 label the after value as 积分 (points), 银豆 (silver beans)
                    // and 余额 (balance). Any other value leaves tvAfter empty.
                    t.currency == 1 -> {
                        "积分："+t.after
                    }
                    t.currency == 2 -> {
                        "银豆："+t.after
                    }
                    t.currency == 3 -> {
                        "余额："+t.after
                    }
                    else -> ""
                })
            .setTextColor(R.id.tvPrice,
                if (t.type == 1)ContextCompat.getColor(mContext, R.color.color_yellow)
                else ContextCompat.getColor(mContext, R.color.color_red1)

            )
            .setText(R.id.tvPrice,
                "${if (t.type == 1)'+'
                else '-'}${t.num}")
            .setText(R.id.tvTime,t.add_time.toString())
    }
}
