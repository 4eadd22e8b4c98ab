/*
 * Shows one ReplyEntity.DataBean per row. The name and content are always set, and a reply line
 * prefixed with 回复： appears only when reply has text.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.text.TextUtils

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.ReplyEntity

class ReplyAdapter constructor(context: Context, resources: MutableList<ReplyEntity.DataBean>, layout: Int) :
    MJBaseAdapter<ReplyEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: ReplyEntity.DataBean, position: Int) {
        holder.setText(R.id.tvTitle, t.name.toString() + "")
            .setText(R.id.tvReply, t.content.toString() + "")
        // TextUtils.isEmpty counts both null and an empty string as empty, so either one hides
        // tvReplyContent. Visibility is set in both branches, so the result depends only on this
        // item.
        if (TextUtils.isEmpty(t.reply)) {
            holder.setVisible(R.id.tvReplyContent, false)
        } else {
            holder.setVisible(R.id.tvReplyContent, true)
                .setText(R.id.tvReplyContent, "回复：" + t.reply)
        }

    }

}
