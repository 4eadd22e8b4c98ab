/*
 * Binds shopping-cart lines and keeps each line's checked flag in its bean in step with its
 * checkbox. Each row shows the image, title, spec, factory, quantity and a line total. Taps on the
 * quantity, minus and plus controls go to a BtnClickListener registered with
 * setOnItemBtnClickListener. Every check change, whether per row or through setCheckedBatch, ends
 * in onCheckChangeEvent, so the host can re-read the beans' checked flags.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.tools.Arith

/**
 * 购物车的适配器
 */
class GoCarAdapter(context: Context, resources: MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean>, layout: Int) :
    MJBaseAdapter<CarGoodsEntity.DataBean.ListBean.goodsBean>(context, resources, layout) {

    private var mItemClickListener: BtnClickListener?=null

    interface BtnClickListener{
        fun onItemNumClick(view: View,position: Int,num:Int)
        fun onItemPushClick(view: View,position: Int,num:Int)
        fun onItemLessClick(view: View,position: Int,num:Int)
        fun onCheckChangeEvent()
    }

    fun setOnItemBtnClickListener(listener:BtnClickListener){
        mItemClickListener = listener
    }

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: CarGoodsEntity.DataBean.ListBean.goodsBean, position:Int) {
        Glide.with(mContext).load("http://app.example"+t.img).apply(
            RequestOptions()
                .error(R.drawable.zhanwei3)
                .dontAnimate()
        ).into(holder.getView(R.id.image) as ImageView)

        holder.setText(R.id.tvGoodsName,t.title.toString()).setText(R.id.tvSize,t.spec.toString())
            .setText(R.id.tvFactory,t.goods_factory?:"")
            .setText(R.id.tvNum,t.num.toString())
            .setText(R.id.tvPrice,Arith.mul(t.num!!.toDouble(),t.price!!.toDouble()).toString())
            .setOnClickListener(R.id.tvNum,object : View.OnClickListener{
                // t.num is read when the tap happens, not at bind time, while position is the one
                // bound to this row.
                override fun onClick(v: View?) {
                    mItemClickListener?.onItemNumClick(v!!,position,t.num!!.toInt())
                }
            }).setOnClickListener(R.id.imgLess,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mItemClickListener?.onItemLessClick(v!!,position,t.num!!.toInt())
                }
            }).setOnClickListener(R.id.imgAdd,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mItemClickListener?.onItemPushClick(v!!,position,t.num!!.toInt())
                }
            })

        val cbSelected:CheckBox = holder.getView(R.id.cbSelect)
        // 复用的视图可能还带着上一项的监听，先移除再设置选中状态
        cbSelected.setOnCheckedChangeListener(null)
        // The checked state comes from the bean, so a recycled view shows its current item's
        // state.
        cbSelected.isChecked = t.checked
        cbSelected.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                t.checked = isChecked
                mItemClickListener?.onCheckChangeEvent()
            }
        })
    }

    /**
     * 多选按钮的状态
     */
    fun setCheckedBatch(isChecked:Boolean){
        // Updates every bean rather than the checkboxes. notifyDataSetChanged then rebinds the
        // visible rows from the beans, and because convert detaches the listener before setting
        // isChecked, the rebind fires no per-row callback, leaving a single onCheckChangeEvent at
        // the end.
        for (i in 0 until resource.size){
            resource[i].checked = isChecked
        }
        notifyDataSetChanged()
        mItemClickListener?.onCheckChangeEvent()
    }
}
