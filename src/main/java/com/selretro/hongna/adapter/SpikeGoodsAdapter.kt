/*
 * Lists flash-sale products, with the pay button's look controlled by one adapter-wide enable
 * flag. refresh and append store the flag before they replace or extend the data, so rows bound
 * after either call use the latest flag.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.Product

class SpikeGoodsAdapter constructor(context: Context, resources: MutableList<Product>, layout: Int) :
    MJBaseAdapter<Product>(context, resources, layout) {

    /**
     * Shared by all rows. It stays false until refresh or append sets it, which gives the grey
     * shape_eee button.
     */
    private var enable = false

    override fun convert(mContext: Context, holder: MJBaseViewHolder, data: Product, position: Int) {
        Glide.with(mContext)
            .load("http://shop.example" + data.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView(R.id.image) as ImageView)
        // Applies setCenterLine to the regular price in tvPrice, while tvFavourable shows
        // seckill_price. For sale_num 5 and stock_count 20 the count line reads 已抢5件/剩余20件.
        holder.setBackgroundResource(R.id.btnPay, if (enable) R.drawable.shape_red2 else R.drawable.shape_eee)
            .setCenterLine(R.id.tvPrice)
            .setText(R.id.tvPrice, data.price)
            .setText(R.id.tvFavourable, data.seckill_price)
            .setText(R.id.tvGoodsName, data.title)
            .setText(R.id.tvCount, "已抢" + data.sale_num + "件/剩余" + data.stock_count+"件")


    }

    /**
     * Stores the flag before updateData, so rows rebuilt from the new list already use it.
     */
    fun refresh(data: MutableList<Product>, enable: Boolean) {
        this.enable = enable
        updateData(data)
    }

    /**
     * Works like refresh but adds to the list. The new flag also applies to earlier items the next
     * time they are bound.
     */
    fun append(data: MutableList<Product>, enable: Boolean) {
        this.enable = enable
        appendData(data)
    }

}
