/*
 * Shows one image per row. Each list item is a relative path appended to the fixed host, and the
 * zhanwei3 drawable is shown if loading fails.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder

class ImageAdapter(context: Context,
                   resources: List<String>, layout: Int) : MJBaseAdapter<String>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: String, position: Int) {
        Glide.with(mContext)
                .load("http://app.shop.example"+t)
                .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
                .into(holder.getView(R.id.image) as ImageView)
    }

}
