/*
 * Lists group-buy sessions that are still open. Each row shows a round-cropped avatar, the
 * starter's uid, the participant count and a countdown, and its invite button forwards the row
 * position to the listener set through setOnItemBtnClickListener. If no listener has been set,
 * taps do nothing.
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
import com.selretro.hongna.bean.MakeInmakeEntity
import com.selretro.hongna.view.TimerTextView

class GroupInprogressAdapter(context: Context,
                             resources: List<MakeInmakeEntity.DataBean>, layout: Int) : MJBaseAdapter<MakeInmakeEntity.DataBean>(context, resources, layout) {
    /**
     * Stays null until setOnItemBtnClickListener is called; the invite lambda checks it first, so
     * early taps are ignored.
     */
    private var mItemClickListener: BtnClickListener? = null

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: MakeInmakeEntity.DataBean, position: Int) {
        Glide.with(mContext)
                .load(t.uid_img.toString())
                .apply(RequestOptions().circleCrop().error(R.drawable.my_head_img).dontAnimate())
                .into(holder.getView(R.id.authorImg) as ImageView)
        holder
                .setText(R.id.tvUserName, t.uid ?: "")
                .setText(R.id.tvNumP, t.num.toString()+"人")
                .setOnClickListener(R.id.btnInvite, View.OnClickListener { v -> if (mItemClickListener != null) mItemClickListener!!.onItemonClick(v, position) })

        // Each bind hands this row's surplus_time to the view, which may be recycled from another
        // row, and then calls beginRun. setTimes has to come first because beginRun is called on
        // the value it returns.
        holder.getView<TimerTextView>(R.id.tvTime).setTimes(t.surplus_time).beginRun()
    }

    interface BtnClickListener {
        fun onItemonClick(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

}
