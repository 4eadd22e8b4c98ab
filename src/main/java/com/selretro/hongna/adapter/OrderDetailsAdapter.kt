/*
 * Binds each product line of an order's details: an image loaded with Glide from the item's img
 * path joined to a fixed host, then its title, spec and quantity.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.OrderInfoEntity

/**
 * 订单-订单详情
 *
 */
class OrderDetailsAdapter(context: Context, resources: MutableList<OrderInfoEntity.DataBean.GoodsListBean>, layout: Int) : MJBaseAdapter<OrderInfoEntity.DataBean.GoodsListBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: OrderInfoEntity.DataBean.GoodsListBean, position: Int) {
        // dontAnimate shows the image without a fade, and zhanwei3 is displayed when loading
        // fails.
        Glide.with(mContext)
                .load("http://app.mall.example" + t.img)
                .apply(RequestOptions()
                        .error(R.drawable.zhanwei3)
                        .dontAnimate())
                .into(holder.getView(R.id.ivChoose) as ImageView)

        // Quantity is prefixed with x, so a num of 2 shows x2.
        holder.setText(R.id.tvName, t.title.toString())
                .setText(R.id.tvRule, t.spec.toString())
                .setText(R.id.tvNumbar, "x" + t.num)
    }
}
