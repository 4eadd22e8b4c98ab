/*
 * Binds each favorite entry to a row. Glide loads the product image from a fixed host prefix plus
 * the entry's img path, and the row shows the title, the price with a ￥ prefix and the shop name.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.FavoritesEntity

/**
 * 收藏的适配器
 */
class FavoritesAdapter(context: Context, resources: MutableList<FavoritesEntity.DataBean>, layout: Int) :
    MJBaseAdapter<FavoritesEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: FavoritesEntity.DataBean, position:Int) {
        // If loading fails, the zhanwei3 drawable is shown instead, and dontAnimate turns off
        // Glide's transition animation.
        Glide.with(mContext).load("http://app.example"+t.img).apply(
            RequestOptions()
                .error(R.drawable.zhanwei3)
                .dontAnimate()
        ).into(holder.getView(R.id.ivGoodsImg) as ImageView)

        holder
            .setText(R.id.tvGoodsName,t.title.toString())
            .setText(R.id.tvPrice,"￥${t.price}")
            .setText(R.id.tvShopName,t.shop_title.toString())
    }
}
