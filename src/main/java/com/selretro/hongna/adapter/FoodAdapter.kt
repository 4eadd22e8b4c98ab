/*
 * Binds each product entry to a row showing its image, title, sales count, price and shop name.
 * Glide loads the image from a fixed host prefix joined with the entry's img path.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.VipGoodsEntity

class FoodAdapter(context: Context, resources: MutableList<VipGoodsEntity.DataBean>, layout: Int) :
    MJBaseAdapter<VipGoodsEntity.DataBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: VipGoodsEntity.DataBean, position: Int) {
        Glide.with(mContext).load("http://app.example" + t.img).apply(
            RequestOptions()
                .error(R.drawable.shape_eee)
                .dontAnimate()
        ).into(holder.getView(R.id.ivGoodsImg) as ImageView)

        holder
            .setText(R.id.tvTitle, t.title.toString())
            .setText(R.id.tvGoodsSellingNum, "${t.sale_num.toString()}人付款")
            .setText(R.id.tvPrice, "￥${t.price}")
            .setText(R.id.tvShopName, t.shop_title.toString())
    }
}
