/*
 * Binds each friend entry to a row showing the avatar from headimgurl, the nickname, the add_time
 * text and the phone number.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.MyFriendsEntity

/**
 * 我的好友的适配器
 */
class FriendsDataAdapter(context: Context, resources: MutableList<MyFriendsEntity.DataBean.FListBean>, layout: Int) :
    MJBaseAdapter<MyFriendsEntity.DataBean.FListBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: MyFriendsEntity.DataBean.FListBean, position:Int) {
        // headimgurl is loaded as given, with no host prefix. circleCrop crops the avatar to a
        // circle, and shape_position_yellow is shown if loading fails.
        Glide.with(mContext).load(t.headimgurl.toString()).apply(
            RequestOptions()
                .circleCrop()
                .error(R.drawable.shape_position_yellow)
                .dontAnimate()
        ).into(holder.getView(R.id.ivGoodsImg) as ImageView)

        holder
            .setText(R.id.tvName,t.nickname.toString())
            .setText(R.id.tvTime,t.add_time.toString())
            .setText(R.id.tvPhoneNumber,t.tel.toString())
    }
}
