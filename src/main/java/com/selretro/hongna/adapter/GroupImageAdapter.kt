/*
 * Shows the members of a group order one per row, with an avatar and a name. uid_img is loaded
 * exactly as given, with no host prefix, and a failed load falls back to the zhanwei3 drawable.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.GroupOrderDetailsEntity

class GroupImageAdapter(context: Context,
                        resources: List<GroupOrderDetailsEntity.DataBean.UserInfoTouBean>, layout: Int) : MJBaseAdapter<GroupOrderDetailsEntity.DataBean.UserInfoTouBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GroupOrderDetailsEntity.DataBean.UserInfoTouBean, position: Int) {
        Glide.with(mContext)
                .load(t.uid_img.toString())
                .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
                .into(holder.getView(R.id.image) as ImageView)
        holder
                .setText(R.id.tvUserName, t.uid ?: "")
    }

}
