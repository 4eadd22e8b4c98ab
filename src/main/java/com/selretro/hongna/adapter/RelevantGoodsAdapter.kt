/*
 * Binds a RecommendEntity to a compact row with only image, name and price. Glide loads the image
 * from a fixed base address plus img and falls back to zhanwei3 when loading fails.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.RecommendEntity

class RelevantGoodsAdapter constructor(context: Context, resources: MutableList<RecommendEntity>, layout: Int) :
    MJBaseAdapter<RecommendEntity>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RecommendEntity, position: Int) {
        Glide.with(mContext)
            .load("http://shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        // Replaces a null title or price with an empty string here, so the field stays blank
        // instead of showing null.
        holder.setText(R.id.tvName, t.title?:"")
            .setText(R.id.tvPrice, t.price?:"")
    }
}
