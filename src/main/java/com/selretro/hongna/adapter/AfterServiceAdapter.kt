/*
 * Renders after-sale service records as list rows: order number, item counts, total amount, a
 * status label picked from the numeric status, and a horizontal strip of product images. Depending
 * on the status, the right-hand button becomes cancel, delete or fill-in, or is hidden. Its taps,
 * like taps on the details area, go with the row position to the BtnClickListener set through
 * setOnItemBtnClickListener. Each bind builds a fresh ImageAdapter for the nested image list and
 * fills it from the record's image list.
 */
package com.selretro.hongna.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.AfterSerViceEntity

/**
 * 售后列表
 */
class AfterServiceAdapter(
    context: Context,
    resources: List<AfterSerViceEntity.DataBean>,
    layout: Int
) : MJBaseAdapter<AfterSerViceEntity.DataBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    /**
     * Reassigned on every convert call, so it only refers to the image adapter of the most
     * recently bound row.
     */
    private lateinit var mMyOrderItemAdapter: ImageAdapter
    @SuppressLint("SetTextI18n")
    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: AfterSerViceEntity.DataBean,
        position: Int
    ) {
        holder.setText(R.id.tvOrderNo, "订单编号:"+t.orderno)
            .setText(R.id.tvNum1, "共"+t.good_count+"件")
            .setText(R.id.tvNum2,"共"+t.good_count+"件商品")
            .setText(R.id.tvPrice,t.total_amount.toString())
            .setOnClickListener(R.id.rlDetails, object : View.OnClickListener {
                override fun onClick(view: View) {
                    mItemClickListener?.onItemClickDetails(view, position)
                }
            })
        // Each status branch sets the visibility of both bottom buttons itself, and the left
        // button is hidden in every case. For example, status -5 shows the right button for
        // filling in a tracking number and routes its tap to onItemClickWrite, while -4 and any
        // unlisted value, such as 0, hide both buttons.
        when (t.statusX) {
            -1 -> {
                holder.setText(R.id.tvOrderStatus, "售后申请中")
                    .setVisible(R.id.tvRightBottom, true)
                    .setVisible(R.id.tvLeftBottom, false)
                    .setText(R.id.tvRightBottom, "撤销")
                    .setOnClickListener(R.id.tvRightBottom, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mItemClickListener?.onItemClickCancel(view, position)
                        }
                    })
            }
            -2 -> {
                // Status -2 (completed), -3 (rejected) and -7 (cancelled) all turn the right
                // button into delete, routed to onItemClickDel.
                holder.setText(R.id.tvOrderStatus, "售后已完成")
                    .setVisible(R.id.tvRightBottom, true)
                    .setVisible(R.id.tvLeftBottom, false)
                    .setText(R.id.tvRightBottom, "删除")
                    .setOnClickListener(R.id.tvRightBottom, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mItemClickListener?.onItemClickDel(view, position)
                        }
                    })
            }
            -3 -> {
                holder.setText(R.id.tvOrderStatus, "售后已驳回")
                    .setVisible(R.id.tvRightBottom, true)
                    .setVisible(R.id.tvLeftBottom, false)
                    .setText(R.id.tvRightBottom, "删除")
                    .setOnClickListener(R.id.tvRightBottom, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mItemClickListener?.onItemClickDel(view, position)
                        }
                    })
            }
            -4 -> {
                // Status -4 means awaiting refund, so no action button is shown.
                holder.setText(R.id.tvOrderStatus, "售后待退款")
                    .setVisible(R.id.tvRightBottom, false)
                    .setVisible(R.id.tvLeftBottom, false)
            }
            -5 -> {
                holder.setText(R.id.tvOrderStatus, "待填写物流单号")
                    .setVisible(R.id.tvRightBottom, true)
                    .setVisible(R.id.tvLeftBottom, false)
                    .setText(R.id.tvRightBottom, "填写")
                    .setOnClickListener(R.id.tvRightBottom, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mItemClickListener?.onItemClickWrite(view, position)
                        }
                    })
            }
            -7 -> {
                holder.setText(R.id.tvOrderStatus, "售后已取消")
                    .setVisible(R.id.tvRightBottom, true)
                    .setVisible(R.id.tvLeftBottom, false)
                    .setText(R.id.tvRightBottom, "删除")
                    .setOnClickListener(R.id.tvRightBottom, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            mItemClickListener?.onItemClickDel(view, position)
                        }
                    })
            }
            else->{
                holder.setText(R.id.tvOrderStatus, "未知数据")
                    .setVisible(R.id.tvRightBottom, false)
                    .setVisible(R.id.tvLeftBottom, false)
            }
        }
        // A new inner adapter and layout manager are created on every bind, so the image strip
        // never carries state over from a record bound earlier.
        mMyOrderItemAdapter = ImageAdapter(mContext, mutableListOf(), R.layout.adapter_image_view)
        val rvImage = holder.getView<RecyclerView>(R.id.rvImage)
        rvImage.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvImage.adapter = mMyOrderItemAdapter
        // Nested scrolling is off so the inner horizontal list does not take vertical scrolling
        // from the outer list.
        rvImage.isNestedScrollingEnabled = false
        // A zero change duration stops the item animator from cross-fading image cells when the
        // data updates. The ?. call skips this when no animator is set.
        rvImage.itemAnimator?.changeDuration = 0
        // shop_imgs must be non-null here, because a null list throws before the strip is filled.
        mMyOrderItemAdapter.updateData(t.shop_imgs!!)

    }

    interface BtnClickListener {
        fun onItemClickCancel(view: View, position: Int)
        fun onItemClickDel(view: View, position: Int)
        fun onItemClickWrite(view: View, position: Int)
        fun onItemClickDetails(view: View, position: Int)
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }
}
