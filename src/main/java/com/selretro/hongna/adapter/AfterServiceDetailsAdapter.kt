/*
 * Binds each goods entry of an after-sale detail to a row: product image, title, specification and
 * quantity. It holds no state and registers no listeners.
 */
package com.selretro.hongna.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.AfterServiceDetailsEntity

class AfterServiceDetailsAdapter(
    context: Context,
    resources: List<AfterServiceDetailsEntity.DataBean.GoodsListBean>,
    layout: Int
) : MJBaseAdapter<AfterServiceDetailsEntity.DataBean.GoodsListBean>(context, resources, layout) {
    @SuppressLint("SetTextI18n")
    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: AfterServiceDetailsEntity.DataBean.GoodsListBean,
        position: Int
    ) {
        // The image URL is the fixed host prefix plus the relative path in img. A failed load
        // shows the placeholder drawable, and dontAnimate skips the fade-in.
        Glide.with(mContext).load("http://app.mall.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView<ImageView>(R.id.ivImage))
        holder.setText(R.id.tvTitle, t.title.toString())
            .setText(R.id.tvSpec, t.spec.toString())
            .setText(R.id.tvNum, "x" + t.num)
    }
}
