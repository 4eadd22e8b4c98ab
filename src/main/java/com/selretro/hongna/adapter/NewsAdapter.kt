/*
 * Fills a news row with its item's title, time and content as text. It keeps no state and adds no
 * click handling, so each row shows exactly those three fields of its bound item.
 */
package com.selretro.hongna.adapter

import android.content.Context
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.HomeMsgEntity

class NewsAdapter(context: Context, resources: MutableList<HomeMsgEntity.DataBean>, layout: Int) : MJBaseAdapter<HomeMsgEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: HomeMsgEntity.DataBean, position: Int) {
        holder.setText(R.id.tvTitle, t.title.toString())
                .setText(R.id.tvTime, t.add_time.toString())
                .setText(R.id.tvContent, t.content.toString())
    }
}
