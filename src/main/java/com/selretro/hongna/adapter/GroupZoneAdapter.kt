/*
 * Binds group-buy product rows. The image comes from goods_id_img appended to the fixed host, with
 * zhanwei3 shown if the load fails. The text shows the title, group size, number of people
 * joining, single-buy price and group price. Each nullable field falls back to an empty string, so
 * a missing value leaves only its surrounding label.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.GroupZoneListEntity

class GroupZoneAdapter(context: Context,
                             resources: List<GroupZoneListEntity.DataBean>, layout: Int) : MJBaseAdapter<GroupZoneListEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, data: GroupZoneListEntity.DataBean, position: Int) {
        Glide.with(mContext)
                .load("http://app.shop.example"+data.goods_id_img)
                .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
                .into(holder.getView(R.id.authorImg) as ImageView)
        holder
                .setText(R.id.tvProductName, data.goods_id_title?:"")
                .setText(R.id.tvJrt, (data.num_make?:"")+"人团")
                .setText(R.id.tvZxpt, (data.make_in_num?:"")+"人正在拼团")
                .setText(R.id.tvPrice1, "单买价：" + (data.goods_id_price?:"") + "元")
                .setText(R.id.tvTotal, (data.price?:"") + "元")
    }
}
