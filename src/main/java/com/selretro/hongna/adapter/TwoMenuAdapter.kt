/*
 * Binds second-level category entries to rows showing a circular image and the category name.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.SortEntity

/**
 * 二级分类适配器
 */
class TwoMenuAdapter(
    context: Context,
    resources: MutableList<SortEntity.DataBean.JuniorBean>,
    layout: Int
) : MJBaseAdapter<SortEntity.DataBean.JuniorBean>(context, resources, layout) {


    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SortEntity.DataBean.JuniorBean, position: Int) {
        // The image is cropped to a circle, and the logo drawable stands in when loading fails;
        // dontAnimate skips the transition.
        Glide.with(mContext).load("http://app.shop.example" + t.img)
            .apply(RequestOptions().circleCrop().error(R.drawable.logo).dontAnimate())
            .into(holder.getView<ImageView>(R.id.imgView))
        // A null title shows as the text null.
        holder.setText(R.id.tvName, "${t.title}")
    }
}
