/*
 * Lists nearby stores, one per row. Each row shows the round-cropped store image from img, loaded
 * as given, along with the store name, the distance in kilometres and the address. A tap on the
 * navigation view is forwarded with the row position to the listener stored by
 * setOnItemBtnClickListener.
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
import com.selretro.hongna.bean.NearbyStoresEntity

class HomeAdapter(context: Context,
                  resources: List<NearbyStoresEntity.DataBean>, layout: Int) : MJBaseAdapter<NearbyStoresEntity.DataBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: NearbyStoresEntity.DataBean, position: Int) {
        Glide.with(mContext)
                .load(t.img)
                .apply(RequestOptions().circleCrop().error(R.drawable.shape_position_red).dontAnimate())
                .into(holder.getView(R.id.authorImg) as ImageView)
        holder
                .setText(R.id.tvStoreName, t.title.toString())
                .setText(R.id.tvStoreAway, "距离" + t.km + "公里")
                .setText(R.id.tvStorePosition, t.address.toString())
                .setOnClickListener(R.id.tvNavigation, View.OnClickListener { view -> mItemClickListener!!.onItemNavigationClick(view,position) })
    }

    interface BtnClickListener {
        fun onItemNavigationClick(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

}
