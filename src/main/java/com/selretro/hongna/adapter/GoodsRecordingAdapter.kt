/*
 * Binds one purchase record row per item: the image comes from the record's img path appended to a
 * fixed host, the text shows the order number and item count, and the condition value picks a
 * status label and whether the tip view is shown. Every tap is forwarded with the row position to
 * the one BtnClickListener stored by setOnItemBtnClickListener. If no listener has been set, taps
 * do nothing.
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
import com.selretro.hongna.bean.GoodaTecordingEntity

class GoodsRecordingAdapter(context: Context,
                            resources: List<GoodaTecordingEntity.DataBean>, layout: Int) : MJBaseAdapter<GoodaTecordingEntity.DataBean>(context, resources, layout) {
    /**
     * Stays null until setOnItemBtnClickListener is called; each click lambda checks it first, so
     * taps made before then are ignored.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GoodaTecordingEntity.DataBean, position: Int) {
        // The concatenation adds no separator, so img must already start with a slash. If the load
        // fails, the zhanwei3 drawable is shown, and dontAnimate skips the fade-in.
        Glide.with(mContext)
                .load("http://app.shop.example"+t.img)
                .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
                .into(holder.getView(R.id.image) as ImageView)
        // good_count is written twice, once as "共N件" and once as "共N件商品", so a count of 3 shows
        // "共3件" and "共3件商品".
        holder
                .setText(R.id.tvOrderNum, "订单编号:"+t.orderno)
                .setText(R.id.tvNum1, "共"+t.good_count+"件")
                .setText(R.id.tvSumNum, "共"+t.good_count+"件商品")
                .setOnClickListener(R.id.rlDetails, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })
                .setOnClickListener(R.id.btnConfirmReceipt, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickDetails(v, position) })

        // condition is compared as text. Only "2" shows the tip and wires it to confirm receipt;
        // null or an unlisted value such as "4" blanks the status and hides the tip.
        when(t.condition){
            "1"->{
                holder.setText(R.id.tvOrderStatus, "待发货")
                        .setVisible(R.id.tvTvTipClick, false)
            }
            "2"->{
                holder.setText(R.id.tvOrderStatus, "待收货")
                        .setVisible(R.id.tvTvTipClick, true)
                        .setOnClickListener(R.id.tvTvTipClick, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemClickConfirmReceipt(v, position) })
            }
            "3"->{
                holder.setText(R.id.tvOrderStatus, "已收货")
                        .setVisible(R.id.tvTvTipClick, false)
            }
            else->{
                holder.setText(R.id.tvOrderStatus, "")
                        .setVisible(R.id.tvTvTipClick, false)
            }
        }
    }

    /**
     * Both callbacks receive the tapped view and the adapter position of its row.
     */
    interface BtnClickListener {
        fun onItemClickDetails(view: View, position: Int)
        fun onItemClickConfirmReceipt(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

}
