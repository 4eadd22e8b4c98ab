/*
 * Lets the user pay a shop, named in the starting intent, an entered amount by WeChat. A tap on
 * tvPay asks the server for an order, and the returned wxpay_data goes to mWxPayHelper. The
 * activity is registered with EventBus from bindEvent until onDestroy, and the payment outcome
 * comes back through onEvent as an EventBean of type 33. Every server reply first cancels the
 * progress that getOrderData shows.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.PayOrderDataEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import kotlinx.android.synthetic.main.activity_user_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 扫码付款: the user scanned a merchant's code and pays the amount entered here by WeChat.
 */
class UserPayActivity : BaseAppActivity() {

    val mHomeModel = HomeModel()

    /**
     * Created on first access, which is the first tap on tvPay with a non-empty amount.
     */
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }

    override fun initView(): Int {
        return R.layout.activity_user_pay
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Must stay paired with the unregister in onDestroy; otherwise EventBus keeps a reference
        // to the finished activity and keeps calling onEvent on it.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvPay.setOnClickListener {
            val paySum = etMoney.text.toString()
            // Only an empty field is rejected here; the text is sent as the amount string exactly
            // as typed.
            if (TextUtils.isEmpty(paySum)) {
                EasyToast.DEFAULT.show("请输入付款金额")
                return@setOnClickListener
            }
            if (mWxPayHelper.judgeCanGo()) {
                getOrderData(paySum)
            }
        }
    }

    override fun initData() {
        // toString() turns a missing extra into the text "null".
        tvShopName.text = intent.getStringExtra("shop_title").toString()
        Glide.with(mContext)
            .load("http://app.shop.example" + intent.getStringExtra("shop_title_img"))
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(ivShopImg)
    }

    /**
     * pay_type "3" is WeChat; no gold beans and no coupon are used.
     */
    fun getOrderData(paySum: String) {
        showLoadingProgress("正在下单")
        // pos_id and pos_token are read from the starting intent on every call.
        mHomeModel.getOrderData(
            intent.getStringExtra("pos_id").toString(),
            intent.getStringExtra("pos_token").toString(),
            paySum, "3", "0", "",
            object : BaseCallback<PayOrderDataEntity> {
                override fun onSuccess(result: PayOrderDataEntity) {
                    // Cancelled before anything else on both paths, so the progress never stays up
                    // after a reply.
                    cancelLoadingProgress()
                    val wxpayData = result.data?.wxpay_data
                    // A reply missing data or wxpay_data is shown as a failed payment, and WeChat
                    // is not opened.
                    if (wxpayData == null) {
                        EasyToast.DEFAULT.show("支付失败")
                    } else {
                        mWxPayHelper.wxPay(wxpayData)
                    }
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        // Only eventType 33 is handled, and within it only positions "0", "-1" and "-2"; anything
        // else is ignored without a message.
        when (bean.eventType) {
            33 -> {
                when (bean.position) {
                    "0" -> {
                        EasyToast.DEFAULT.show("支付成功")
                        // Only success closes the screen; failure and cancel leave it open for
                        // another try.
                        ActivityStackManager.instances.finish(this)
                    }
                    "-1" -> EasyToast.DEFAULT.show("支付失败")
                    "-2" -> EasyToast.DEFAULT.show("用户取消支付")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
