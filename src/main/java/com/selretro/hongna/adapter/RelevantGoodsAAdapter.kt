/*
 * Fills a recommended-goods row from a RecommendEntity. Glide loads the image from a fixed base
 * address plus the item's img path and shows zhanwei3 if loading fails. The name, sales count,
 * price and shop title are written as text.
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

class RelevantGoodsAAdapter constructor(context: Context, resources: MutableList<RecommendEntity>, layout: Int) :
    MJBaseAdapter<RecommendEntity>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: RecommendEntity, position: Int) {
        Glide.with(mContext)
            .load("http://shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        // With sale_num 35 and price 12.5 the row shows 35人付款 and ￥12.5. A null title or
        // shop_title would print as the text null.
        holder.setText(R.id.tvName, t.title.toString() + "")
            .setText(R.id.tvSaleNum, "${t.sale_num}人付款")
            .setText(R.id.tvPrice, "￥" + t.price)
            .setText(R.id.tvShop, t.shop_title.toString() + "")

    }
}
