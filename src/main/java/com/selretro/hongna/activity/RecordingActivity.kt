/*
 * Lists the user's points-mall orders and runs each row's actions: pay, cancel, confirm receipt
 * and open details. RecordingAdapter reports button taps by position, and each handler reads that
 * row's bean and calls PersonalModel. Cancel, confirm and an Alipay success reload the whole list.
 * Alipay reports back through a listener, while EventBus events of type 33 carry the other pay
 * results. That is why the screen registers in bindEvent and unregisters in onDestroy.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.RecordingAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.bean.RecordingEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import kotlinx.android.synthetic.main.activity_recording.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 兑换记录: the points-mall orders, with pay, cancel, confirm receipt and details.
 */
class RecordingActivity : BaseAppActivity() {

    private lateinit var mRecordingAdapter: RecordingAdapter
    val mPersonalModel = PersonalModel()

    /**
     * Both pay helpers are lazy, so neither is built until the first payment that needs it.
     */
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }

    override fun initView(): Int {
        return R.layout.activity_recording
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // This registration pairs with the unregister in onDestroy; without it onEvent never
        // receives the pay results.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        mRecordingAdapter = RecordingAdapter(mContext, arrayListOf(), R.layout.adapter_recording)
        mRecordingAdapter.setOnItemBtnClickListener(object : RecordingAdapter.BtnClickListener {
            override fun onItemClickCancel(view: View, position: Int) {
                // Row actions read the adapter item at the tapped position, so they act on the
                // list as last loaded.
                getCanceOrder(mRecordingAdapter.getItem(position).id.toString())
            }

            override fun onItemClickPay(view: View, position: Int) {
                getIntegralPay(mRecordingAdapter.getItem(position))
            }

            override fun onItemClickConfirmReceipt(view: View, position: Int) {
                getConfirmReceipt(mRecordingAdapter.getItem(position).id.toString())
            }

            override fun onItemClickDetails(view: View, position: Int) {
                startActivity(
                    Intent(mContext, RecordingDetailsActivity::class.java)
                        .putExtra("id", mRecordingAdapter.getItem(position).id.toString())
                )
                // The slide transition is set right after startActivity so that it replaces the
                // default one.
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mRecordingAdapter
    }

    override fun initData() {
        getIntegralOrderList()
    }

    /**
     * type "0" lists the orders of every status.
     */
    fun getIntegralOrderList() {
        showLoadingProgress("正在加载")
        mPersonalModel.getIntegralOrderList("0", object : BaseCallback<RecordingEntity> {
            override fun onSuccess(result: RecordingEntity) {
                cancelLoadingProgress()
                mRecordingAdapter.updateData(result.data ?: listOf())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 取消订单
     */
    fun getCanceOrder(integralId: String) {
        showLoadingProgress("正在取消")
        mPersonalModel.getCanceOrder(integralId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // The list is fetched again instead of editing the row, so the status shown comes
                // from the server.
                getIntegralOrderList()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 确认收货
     */
    fun getConfirmReceipt(integralId: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getConfirmReceipt(integralId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                getIntegralOrderList()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 立即支付: the order's own pay type, "10" Alipay and otherwise WeChat.
     */
    fun getIntegralPay(bean: RecordingEntity.DataBean) {
        showLoadingProgress("正在支付")
        mPersonalModel.getIntegralPay(bean.id.toString(), object : BaseCallback<RechargePayEntity> {
            override fun onSuccess(result: RechargePayEntity) {
                cancelLoadingProgress()
                val data = result.data
                // A reply without data shows the server's msg and starts no payment. Otherwise
                // only pay_type "10" goes to Alipay with pay_str, and any other value, null
                // included, goes to WeChat Pay with the whole data object.
                if (data == null) {
                    EasyToast.DEFAULT.show(result.msg)
                } else if (bean.pay_type == "10") {
                    AliPay(data.pay_str.toString())
                } else {
                    // No callback is given to this call. The list is reloaded only when onEvent
                    // sees type 33 with position "0".
                    mWxPayHelper.wxPay(data)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun AliPay(payStr: String) {
        mAliPayHelper.aliPay(payStr, mContext, object : AliPayHelper.PayListener {
            override fun onSuccess() {
                EasyToast.DEFAULT.show("支付成功")
                // Only success reloads the list; cancel and error just show a message.
                getIntegralOrderList()
            }

            override fun onCancel() {
                EasyToast.DEFAULT.show("用户已取消支付")
            }

            override fun onError() {
                EasyToast.DEFAULT.show("支付失败")
            }
        })
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        // Events of other types are ignored. Within type 33, any position string other than "0",
        // "-1" or "-2" shows nothing.
        when (bean.eventType) {
            33 -> {
                when (bean.position) {
                    "0" -> {
                        EasyToast.DEFAULT.show("支付成功")
                        getIntegralOrderList()
                    }
                    "-1" -> EasyToast.DEFAULT.show("支付失败")
                    "-2" -> EasyToast.DEFAULT.show("用户取消支付")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from calling onEvent after this activity is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
