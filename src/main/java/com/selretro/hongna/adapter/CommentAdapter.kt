/*
 * Binds each review to a row with a round avatar, the reviewer field iphone_id, the time and the
 * text. A BtnClickListener can be stored through setOnItemBtnClickListener.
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
import com.selretro.hongna.bean.CommentListEntity

/**
 * 评价列表
 */
class CommentAdapter(
    context: Context,
    resources: List<CommentListEntity.DataBean>,
    layout: Int
) :MJBaseAdapter<CommentListEntity.DataBean>(context, resources, layout){
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: CommentListEntity.DataBean,
        position: Int
    ) {
        // The avatar URL is the fixed host prefix plus img_id, cropped to a circle, and the
        // default head image shows if loading fails.
        Glide.with(mContext).load("http://app.mall.example" + t.img_id)
            .apply(RequestOptions().circleCrop().error(R.drawable.my_head_img).dontAnimate())
            .into(holder.getView<ImageView>(R.id.ivImage))
        // Null text fields are shown as empty strings.
        holder.setText(R.id.tvName, t.iphone_id?:"")
            .setText(R.id.tvTime, t.add_time?:"")
            .setText(R.id.tvContent, t.content?:"")

    }
    interface BtnClickListener {
        fun onItemonClick(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
