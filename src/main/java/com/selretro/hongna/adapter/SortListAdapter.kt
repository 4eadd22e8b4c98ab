/*
 * Renders a category entry as a round image with a title below. img_id is appended to a fixed base
 * address and loaded with Glide, and title_id fills tvTitle.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.HomeSortEntity

class SortListAdapter constructor(context: Context, resources: MutableList<HomeSortEntity.DataBean>, layout: Int) :
    MJBaseAdapter<HomeSortEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: HomeSortEntity.DataBean, position: Int) {
        // circleCrop crops the picture to a circle. When loading fails, the shape_eee drawable is
        // shown instead of the zhanwei3 placeholder used by the goods rows.
        Glide.with(mContext)
            .load("http://shop.example" + t.img_id)
            .apply(RequestOptions().circleCrop().error(R.drawable.shape_eee).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        holder.setText(R.id.tvTitle, t.title_id.toString() + "")
    }
}
