/*
 * Binds each saved address to a list row, showing the name, the phone, the region name joined to
 * the street address, and a default tag. A tap on the row's edit area goes, with the row position,
 * to the listener that the host registers through setOnItemBtnClickListener.
 */
package com.selretro.hongna.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.MyAddressEntity

/**
 * 地址适配器
 */
class AddressAdapter(
    context: Context,
    resources: List<MyAddressEntity.DataBean>,
    layout: Int
) : MJBaseAdapter<MyAddressEntity.DataBean>(context, resources, layout) {

    private var mItemClickListener: BtnClickListener? = null
    @SuppressLint("SetTextI18n")
    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: MyAddressEntity.DataBean,
        position: Int
    ) {
        holder.setText(R.id.tvName, t.name.toString())
            .setText(R.id.tvTel, t.phone.toString())
            .setText(R.id.tvAddress, t.sca_name + t.address)
            .setVisible(R.id.tvDefault, t.is_default == 1)
        holder.getView<RelativeLayout>(R.id.rlEdit).setOnClickListener {
            // The listener is dereferenced with !!, so setOnItemBtnClickListener must be called
            // before any edit tap. The position passed is the one captured when this row was
            // bound.
            mItemClickListener!!.onItemClicks(it, position)
        }
    }

    interface BtnClickListener {
        fun onItemClicks(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
