/*
 * Binds third-level goods to rows with quantity controls: image, title, origin, prices, spec,
 * factory, current count and a stock notice. Taps on the add, less and push buttons are forwarded
 * to a BtnClickListener registered through setOnItemBtnClickListener; until one is set, the taps
 * do nothing.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.ThirdLvGoodsListEntity

class ThreeGoodsAdapter(
    context: Context,
    resources: MutableList<ThirdLvGoodsListEntity.DataBean.GoodsListBean>,
    layout: Int
) : MJBaseAdapter<ThirdLvGoodsListEntity.DataBean.GoodsListBean>(
    context,
    resources,
    layout
) {

    /**
     * Null until setOnItemBtnClickListener is called; it is read at tap time, so a listener set
     * after binding still receives clicks.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: ThirdLvGoodsListEntity.DataBean.GoodsListBean,
        position: Int
    ) {
        Glide.with(mContext).load("http://app.shop.example" + t.img)
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(holder.getView<ImageView>(R.id.imgView))
        // Null spec and factory show as empty text; the line price is blank when null or empty,
        // otherwise prefixed with ￥.
        holder.setText(R.id.tvTitle, "${t.title}")
            .setText(R.id.tvOrigin, "${t.origin}")
            .setText(R.id.tvPrice, "￥${t.price}")
            .setText(R.id.tvStandard, t.spec_value ?: "")
            .setText(R.id.tvFactory, t.goods_factory ?: "")
            .setText(R.id.tvLinePrice, if (TextUtils.isEmpty(t.line_price?:"")) "" else "￥${t.line_price}")
            .setText(R.id.tvNum, "${t.num}")
            .setOnClickListener(R.id.ivAdd) { v ->
                if (mItemClickListener != null) {
                    // Add passes the whole item, while less and push pass only its num, read when
                    // the tap happens; position is the one captured at bind time.
                    mItemClickListener?.onItemClickAdd(v, position, t)
                }
            }
            .setOnClickListener(R.id.ivLess) { v ->
                if (mItemClickListener != null) {
                    mItemClickListener?.onItemLessClick(v, position, t.num)
                }
            }
            .setOnClickListener(R.id.ivPush) { v ->
                if (mItemClickListener != null) {
                    mItemClickListener?.onItemPushClick(v, position, t.num)
                }
            }
        //预计到货时间
        if (t.spec_stock > 0) {
            // The arrival text is cleared as well as hidden so a reused row keeps no date from an
            // earlier out-of-stock item.
            holder.setVisible(R.id.tvOutOfStock, false)
                .setVisible(R.id.tvArrivalTime, false)
                .setText(R.id.tvArrivalTime, "")
        } else {
            // A stock of zero or below shows the out-of-stock mark and the expected arrival time
            // from goods_extime.
            holder.setVisible(R.id.tvOutOfStock, true)
                .setVisible(R.id.tvArrivalTime, true)
                .setText(R.id.tvArrivalTime, "预计到货：${t.goods_extime}")
        }
    }

    interface BtnClickListener {
        fun onItemClickAdd(view: View, position: Int, data: ThirdLvGoodsListEntity.DataBean.GoodsListBean)
        fun onItemLessClick(view: View, position: Int, num: Int)
        fun onItemPushClick(view: View, position: Int, num: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
