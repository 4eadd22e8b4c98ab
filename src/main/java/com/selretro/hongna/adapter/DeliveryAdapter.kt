/*
 * Binds each order entry to a row showing order number, item count, total amount, a status label
 * and a horizontal strip of product images. The status code picks the label and decides whether
 * the action button is shown, which only statuses "2" and "5" do. Taps go to one BtnClickListener
 * set through setOnItemBtnClickListener, and while none is set they are ignored. Each callback
 * receives the tapped view and the position the row had when it was bound.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.OrderManagementEntity

class DeliveryAdapter(context: Context, resources: MutableList<OrderManagementEntity.DataBean.ListBean>, layout: Int) :
    MJBaseAdapter<OrderManagementEntity.DataBean.ListBean>(context, resources, layout) {

    interface BtnClickListener{
        fun onItemClickDetails(view: View, position: Int)
        fun onItemClickConfirm(view: View, position: Int)
        fun onItemClickCancel(view: View, position: Int)
    }

    private var mItemClickListener:BtnClickListener ?=null

    fun setOnItemBtnClickListener(listener:BtnClickListener){
        mItemClickListener = listener
    }

    private lateinit var  mMyOrderItemAdapter: ImageAdapter

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: OrderManagementEntity.DataBean.ListBean, position:Int) {
        // The item count appears twice in different wording: good_count 3 shows "共3件" in tvNum1
        // and "共3件商品" in tvNum.
        holder.setText(R.id.tvOrderNumber,"订单编号:${t.orderno}")
            .setText(R.id.tvNum1,"共${t.good_count}件")
            .setText(R.id.tvNum,"共${t.good_count}件商品")
            .setText(R.id.tvPrice,t.total_amount.toString())
            .setOnClickListener(R.id.rlDetails,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mItemClickListener?.onItemClickDetails(v!!,position)
                }
            })

        // Each branch sets the button's visibility itself, since a recycled row may still show the
        // button from a status "2" or "5" row. Codes not listed here, null included, show "未知数据"
        // (unknown data).
        when(t.statusX){
            "1"->{
                holder
                    .setText(R.id.tvOrderStatus,"待付款")
                    .setVisible(R.id.tvBtnStatus,false)
            }
            "2"->{
                holder
                    .setText(R.id.tvOrderStatus,"待发货")
                    .setVisible(R.id.tvBtnStatus,true)
                    .setText(R.id.tvBtnStatus,"确认发货")
                    .setOnClickListener(R.id.tvBtnStatus,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            mItemClickListener?.onItemClickConfirm(v!!,position)
                        }
                    })
            }
            "3"->{
                holder
                    .setText(R.id.tvOrderStatus,"待收货")
                    .setVisible(R.id.tvBtnStatus,false)
            }
            "4"->{
                holder
                    .setText(R.id.tvOrderStatus,"已收货")
                    .setVisible(R.id.tvBtnStatus,false)
            }
            "5"->{
                holder
                    .setText(R.id.tvOrderStatus,"订单完成")
                    .setVisible(R.id.tvBtnStatus,true)
                    .setText(R.id.tvBtnStatus,"删除订单")
                    .setOnClickListener(R.id.tvBtnStatus,object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            mItemClickListener?.onItemClickCancel(v!!,position)
                        }
                    })
            }
            "9"->{
                holder
                    .setText(R.id.tvOrderStatus,"订单关闭")
                    .setVisible(R.id.tvBtnStatus,false)
            }
            else->{
                holder
                    .setText(R.id.tvOrderStatus,"未知数据")
                    .setVisible(R.id.tvBtnStatus,false)
            }
        }

        // A new ImageAdapter is made on each bind and the field is overwritten, so it only holds
        // the adapter of the most recently bound row.
        mMyOrderItemAdapter = ImageAdapter(mContext,ArrayList(),R.layout.adapter_image_view)

        val rcyImages:RecyclerView = holder.getView(R.id.rvImage)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcyImages.layoutManager = linearLayoutManager
        rcyImages.adapter = mMyOrderItemAdapter
        rcyImages.isNestedScrollingEnabled = false
        // Zero change duration turns off change animations for the image items. The new layout
        // manager set above replaces any manager left on the recycled view.
        rcyImages.itemAnimator?.changeDuration = 0
        // If good_imgs is null, this non-null assertion throws.
        mMyOrderItemAdapter.updateData(t.good_imgs!!)
    }
}
