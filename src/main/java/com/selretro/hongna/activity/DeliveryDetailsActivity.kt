/*
 * Shows one delivery order, fetched by the id extra. The order's statusX decides the single action
 * button. With "2", it ships the order through DeliveryActivityDialog's result. With "5", it
 * deletes the order after a BtnDialog confirmation. Shipping posts status "3" with the tracking
 * data and then reloads the order in place, while deleting closes the screen. orderId, set once in
 * initData, is shared by every request.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.OrderDetailsAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.OrderInfoEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.DeliveryActivityDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_delivery_details.*

/**
 * 配送订单详情。发货或删除后 setResult(1)，DeliveryFragment 据此刷新列表
 */
class DeliveryDetailsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    private lateinit var mOrderDetailsAdapter: OrderDetailsAdapter
    private var mBtnDialog: BtnDialog? = null
    // Filled from the intent in initData before the first request.
    private var orderId = ""

    override fun initView(): Int = R.layout.activity_delivery_details

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mOrderDetailsAdapter = OrderDetailsAdapter(mContext, mutableListOf(), R.layout.adapter_order_details)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mOrderDetailsAdapter
        // Nested scrolling is off, so the list does not run its own nested scroll inside the
        // page's scrolling parent.
        mRecyclerView.isNestedScrollingEnabled = false
    }

    override fun initData() {
        // A missing extra becomes the text "null" through toString.
        orderId = intent.getStringExtra("id").toString()
        getOrderInfo()
    }

    fun getOrderInfo() {
        showLoadingProgress("正在加载")
        mPersonalModel.getOrderInfo(orderId, object : BaseCallback<OrderInfoEntity> {
            override fun onSuccess(result: OrderInfoEntity) {
                cancelLoadingProgress()
                // With null data the loading dialog closes and the screen stays as it was.
                val data = result.data ?: return
                // Hidden first so that, after a reload, the button shows only for statuses "2" and
                // "5".
                tvBtn.visibility = View.GONE
                when (data.statusX) {
                    "1" -> tvStatus.text = "待付款"
                    "2" -> {
                        tvStatus.text = "待发货"
                        tvBtn.visibility = View.VISIBLE
                        tvBtn.text = "确认发货"
                        // The listener is replaced on each load, so a tap acts on the latest
                        // status.
                        tvBtn.setOnClickListener {
                            // Request code 2 is the one onActivityResult checks.
                            startActivityForResult(
                                Intent(mContext, DeliveryActivityDialog::class.java).putExtra("id", orderId), 2
                            )
                        }
                    }
                    "3" -> tvStatus.text = "待收货"
                    "4" -> tvStatus.text = "已收货"
                    "5" -> {
                        tvStatus.text = "订单完成"
                        tvBtn.visibility = View.VISIBLE
                        tvBtn.text = "删除订单"
                        tvBtn.setOnClickListener {
                            showTextDialog("确定删除订单吗？")
                        }
                    }
                    "9" -> tvStatus.text = "订单关闭"
                    else -> tvStatus.text = "未知数据"
                }
                // 1 shows the pickup contact and 2 shows the shipping address; any other value
                // leaves both sections as the layout sets them.
                when (data.delivery_type) {
                    1 -> {
                        llAddress.visibility = View.GONE
                        llMention.visibility = View.VISIBLE
                        tvDelivery.text = "自提"
                        tvPickName.text = data.extract?.pick_name ?: ""
                        tvPickTel.text = data.extract?.pick_tel ?: ""
                    }
                    2 -> {
                        llAddress.visibility = View.VISIBLE
                        llMention.visibility = View.GONE
                        tvDelivery.text = "快递"
                        tvName.text = data.address?.name ?: ""
                        tvPhone.text = data.address?.phone ?: ""
                        tvAddress.text = (data.address?.sca_name ?: "") + (data.address?.address ?: "")
                    }
                }
                mOrderDetailsAdapter.updateData(data.goods_list ?: listOf())
                // Counts goods_list entries, not summed quantities; a null list shows 0.
                tvNum.text = "共${data.goods_list?.size ?: 0}件商品"
                tvPrice.text = data.total_amount ?: ""
                tvOrderNum.text = data.orderno ?: ""
                tvTime.text = data.add_time ?: ""
                // Maps the payment code to its label; unknown codes show nothing.
                tvPayType.text = when (data.pay_type) {
                    1 -> "余额支付"
                    2 -> "支付宝支付"
                    3 -> "微信支付"
                    4 -> "微信+余额支付"
                    5 -> "支付宝+余额支付"
                    6 -> "支付宝他人代付"
                    7 -> "微信他人代付"
                    8 -> "公户打款"
                    else -> ""
                }
                tvDeliveryName.text = data.delivery_name ?: ""
                tvDeliveryNum.text = data.delivery_id ?: ""
                tvRemark.text = data.remark ?: ""
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun showTextDialog(text: String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                getDelOrder()
            }

            override fun onCancel() {}
        })
    }

    //订单已经发货。填写了运单号
    fun getSaveStatus(deliveryId: String, deliveryName: String) {
        showLoadingProgress("正在提交")
        // Sends status "3" with the tracking number and carrier name taken from the dialog's
        // result.
        mPersonalModel.getSaveStatus(orderId, "3", deliveryId, deliveryName, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Marks the result before reloading; the screen stays open to show the new status.
                setResult(1)
                getOrderInfo()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    //删除订单
    fun getDelOrder() {
        showLoadingProgress("正在删除")
        mPersonalModel.getDelOrder(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                setResult(1)
                // The order no longer exists, so the screen closes after marking the result.
                ActivityStackManager.instances.finish(this@DeliveryDetailsActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 2. "edNum" becomes deliveryId and
        // "edCode" becomes deliveryName.
        if (requestCode == 2 && resultCode == 2 && data != null) {
            getSaveStatus(data.getStringExtra("edNum").toString(), data.getStringExtra("edCode").toString())
        }
    }
}
