/*
 * Binds each points goods entry to a grid cell. The image path is appended to a fixed host and
 * loaded with Glide, and title and price are set through MJBaseViewHolder's chained setters.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.IntegralMallEntity

/**
 * Points goods grid: image, title and the price in points plus money.
 */
class IntegralMallAdapter(
    context: Context,
    resources: MutableList<IntegralMallEntity.DataBean>,
    layout: Int
) : MJBaseAdapter<IntegralMallEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: IntegralMallEntity.DataBean, position: Int) {
        Glide.with(mContext).load("http://app.mall.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView<ImageView>(R.id.image))
        // With integral 100 and money 9.9, the price reads "100积分+9.9元"; a null field prints as
        // "null".
        holder.setText(R.id.tvTitle, t.title.toString())
            .setText(R.id.tvPrice, t.integral.toString() + "积分+" + t.money.toString() + "元")
    }
}
