/*
 * Shows the delivery-order list, which is fetched with type "2" and has two count labels above it,
 * and lets the user open an order, delete it after a confirm dialog, or mark it shipped. Data
 * flows from PersonalModel.getMyOrderList into DeliveryAdapter. On success, a delete or a status
 * save reloads the list with the same type "2". The details and ship actions start activities with
 * request codes 1 and 2. onActivityResult pairs each request code with an equal result code, then
 * either reloads the list or posts status "3" with the returned fields.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.DeliveryDetailsActivity
import com.selretro.hongna.adapter.DeliveryAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.OrderManagementEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.DeliveryActivityDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

/**
交货单列表
 */
class DeliveryFragment : BaseAppFragment() {

    /**
     * Created on the first showTextDialog call and reused after that; each showing gets a new
     * DialogEvent bound to that call's id.
     */
    private var mBtnDialog: BtnDialog? = null
    /**
     * Assigned in bindEvent. The click listeners and the success callback of getMyOrderList read
     * it, so they must not run before bindEvent.
     */
    private lateinit var mDeliveryAdapter: DeliveryAdapter
    val mPersonalModel = PersonalModel()
    override fun initView(): Int {
        return R.layout.fragment_delivery
    }

    override fun bindEvent() {
        mDeliveryAdapter = DeliveryAdapter(mContext,
            mutableListOf(),
            R.layout.adapter_order_management)
        mDeliveryAdapter.setOnItemBtnClickListener(object : DeliveryAdapter.BtnClickListener {
            override fun onItemClickDetails(view: View, position: Int) {//点击查看
                // Request code 1 matches the check in onActivityResult, and only a result code of
                // 1 from this screen reloads the list.
                startActivityForResult(Intent(mContext, DeliveryDetailsActivity::class.java).putExtra("id",
                    mDeliveryAdapter.getItem(position).id.toString()), 1)
                mContext!!.overridePendingTransition(R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity)
            }

            override fun onItemClickCancel(view: View, position: Int) {//删除订单
                // Only the id is captured here; the deletion runs later in getDelOrder, when the
                // dialog reports onStart.
                showTextDialog("确定删除订单吗？",
                    mDeliveryAdapter.getItem(position).id.toString())
            }

            override fun onItemClickConfirm(view: View, position: Int) {//确定已发货
                // Request code 2: onActivityResult acts only on result code 2, and then reads the
                // "id", "edNum" and "edCode" extras.
                startActivityForResult(Intent(mContext, DeliveryActivityDialog::class.java).putExtra("id",
                    mDeliveryAdapter.getItem(position).id.toString()), 2)
            }
        })
        // Each of these statements looks up the same RecyclerView by id again.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mDeliveryAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = false;
        // If an animator is set, a zero change duration makes changed rows redraw at once instead
        // of animating.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // Every reload in this fragment passes the same type "2".
        getMyOrderList("2")
    }

    //获取我的订单列表（交货单列表）
    fun getMyOrderList(type: String) {
        showLoadingProgress("正在获取")
        mPersonalModel.getMyOrderList(type, object : BaseCallback<OrderManagementEntity> {
            override fun onSuccess(result: OrderManagementEntity) {
                cancelLoadingProgress()
                // requireView() needs the fragment's view to still exist when the response
                // arrives.
                requireView().findViewById<TextView>(R.id.tvOrder1)
                    .text = "待发货订单数量：${result.data?.stay_the} 件"
                requireView().findViewById<TextView>(R.id.tvOrder2)
                    .text = "已完成订单数量：${result.data?.off_the_stocks} 件"
                // A null data or list passes an empty list, which clears the adapter.
                mDeliveryAdapter.updateData(result.data?.list ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 显示提示窗
     */
    fun showTextDialog(text: String,id:String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                // Confirming triggers the delete for the captured id; cancelling does nothing.
                getDelOrder(id)
            }

            override fun onCancel() {}
        })
    }

    //修改订单状态
    //订单已经发货。填写了运单号
    fun getSaveStatus(
        orderId: String,
        status: String,
        deliveryId: String,
        deliveryName: String
    ) {
        showLoadingProgress("正在获取")
        mPersonalModel.getSaveStatus(orderId,
            status,
            deliveryId,
            deliveryName,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    // Reloads so the list and counts reflect the new status.
                    getMyOrderList("2")
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    //删除订单
    fun getDelOrder(orderId: String) {
        showLoadingProgress("正在删除")
        mPersonalModel.getDelOrder(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Reloads so the deleted order drops out of the list and counts.
                getMyOrderList("2")
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; a details screen that closes with any other result leaves the
        // list unchanged.
        if (requestCode == 1 && resultCode == 1) {
            getMyOrderList("2")
        }
        if (requestCode == 2 && resultCode == 2) {
            // A null Intent does nothing. Otherwise all three extras must be present, or the !!
            // assertions throw. edNum is passed as deliveryId and edCode as deliveryName, with
            // status "3".
            if (data != null) {
                val id = data.getStringExtra("id")
                val eNum = data.getStringExtra("edNum")
                val eCode = data.getStringExtra("edCode")
                getSaveStatus(id!!, "3", eNum!!, eCode!!)
            }
        }
    }
}
