/*
 * Binds third-level goods entries to list rows showing the product image, title, price and shop
 * title.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.ThirdLvGoodsListEntity

/**
 * 三级商品列表
 */
class ThirdLvGoodsAdapter(
    context: Context,
    resources: MutableList<ThirdLvGoodsListEntity.DataBean.GoodsListBean>,
    layout: Int
) : MJBaseAdapter<ThirdLvGoodsListEntity.DataBean.GoodsListBean>(
    context,
    resources,
    layout
) {

    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: ThirdLvGoodsListEntity.DataBean.GoodsListBean,
        position: Int
    ) {
        // The item's image path is appended to a fixed host; a failed load shows the zhanwei3
        // drawable, and dontAnimate skips the fade-in.
        Glide.with(mContext).load("http://app.shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView<ImageView>(R.id.imgView))
        // String templates turn a null title or shop title into the text null; the price gets a ￥
        // prefix.
        holder.setText(R.id.tvTitle, "${t.title}")
            .setText(R.id.tvPrice, "￥${t.price}")
            .setText(R.id.tvShopTitle, "${t.shop_title}")
    }
}
