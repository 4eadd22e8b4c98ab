/*
 * Binds each hot product: its Glide image, title, price with a yuan sign, spec and factory text,
 * an add button, and its stock state. Taps on the add button go, with the row position, to the
 * BtnClickListener registered by setOnItemBtnClickListener, which the adapter reads at tap time.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.HotGoodsEntity

/**
 * 首页-热门商品
 *
 */
class PopularProductsAdapter(context: Context, resources: MutableList<HotGoodsEntity.DataBean>, layout: Int) : MJBaseAdapter<HotGoodsEntity.DataBean>(context, resources, layout) {

    interface BtnClickListener {
        /**
         * 添加
         */
        fun onItemClickAdd(view: View, position: Int)
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: HotGoodsEntity.DataBean, position: Int) {
        Glide.with(mContext)
                .load("http://app.mall.example" + t.img)
                .apply(RequestOptions()
                        .error(R.drawable.zhanwei3)
                        .dontAnimate())
                .into(holder.getView(R.id.ivChoose) as ImageView)

        // A null spec_value or goods_factory is shown as empty text.
        holder.setText(R.id.tvDesc, t.title.toString())
                .setText(R.id.tvPrice, "￥" + t.price)
                .setText(R.id.tvRule, t.spec_value ?: "")
                .setText(R.id.tvCriterion, t.goods_factory ?: "")
                .setOnClickListener(R.id.ivAdd, object : View.OnClickListener {
                    override fun onClick(p0: View) {
                        mItemClickListener?.onItemClickAdd(p0, position)
                    }
                })

        // Both branches set both stock views because rows are reused. With spec_stock 5 the
        // out-of-stock badge and arrival time are hidden and the text cleared. With 0 or less they
        // are shown, as 预计到货： followed by goods_extime.
        if (t.spec_stock > 0) {
            holder.setVisible(R.id.tvOutOfStock, false)
                    .setVisible(R.id.tvArrivalTime, false)
                    .setText(R.id.tvArrivalTime, "")
        } else {

            holder.setVisible(R.id.tvOutOfStock, true)
                    .setVisible(R.id.tvArrivalTime, true)
                    .setText(R.id.tvArrivalTime, "预计到货：" + t.goods_extime)
        }
    }
}
