/*
 * Binds member goods to rows with image, title, price, spec, factory and a stock notice, and
 * forwards taps on the add-to-cart button to a listener set through setOnItemBtnClickListener.
 * There is no count on these rows, so the listener only receives the tapped view and the row
 * position.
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
import com.selretro.hongna.bean.VipGoodsEntity

class VipGoodsAdapter(
    context: Context,
    resources: MutableList<VipGoodsEntity.DataBean>,
    layout: Int
) : MJBaseAdapter<VipGoodsEntity.DataBean>(context, resources, layout) {

    /**
     * Null until a listener is registered; taps on ivAdd are ignored while it is null.
     */
    private var mItemClickListener: BtnClickListener? = null

    /**
     * 加入购物车监听
     */
    interface BtnClickListener {
        fun onItemClickAdd(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: VipGoodsEntity.DataBean, position: Int) {
        // A failed image load leaves the shape_eee drawable in place of the picture.
        Glide.with(mContext).load("http://app.shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.shape_eee).dontAnimate())
            .into(holder.getView<ImageView>(R.id.imgView))
        holder.setText(R.id.tvTitle, "${t.title}")
            .setText(R.id.tvPrice, "￥${t.price}")
            .setText(R.id.tvStandard, t.spec_value ?: "")
            .setText(R.id.tvFactory, t.goods_factory ?: "")
            .setOnClickListener(R.id.ivAdd) { v ->
                if (mItemClickListener != null) {
                    mItemClickListener?.onItemClickAdd(v, position)
                }
            }
        //预计到货时间
        if (t.spec_stock > 0) {
            holder.setVisible(R.id.tvOutOfStock, false)
                .setVisible(R.id.tvArrivalTime, false)
                .setText(R.id.tvArrivalTime, "")
        } else {
            holder.setVisible(R.id.tvOutOfStock, true)
                .setVisible(R.id.tvArrivalTime, true)
                .setText(R.id.tvArrivalTime, "预计到货：${t.goods_extime}")
        }
    }
}
