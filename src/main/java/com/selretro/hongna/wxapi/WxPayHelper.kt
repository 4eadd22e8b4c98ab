/*
 * Builds WeChat Pay PayReq requests from prepay data returned by the server and sends them through
 * the shared App.wxApi. The four wxPay overloads take different order and recharge response shapes
 * but fill the same fields. Each overload registers appId just before sending. judgeCanGo lets
 * callers first check that WeChat is installed, and shows a toast when it is not.
 */
package com.selretro.hongna.wxapi

import com.selretro.hongna.App
import com.selretro.hongna.bean.OrderPayEntity
import com.selretro.hongna.bean.PayOrderDataEntity
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.tools.EasyToast
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.Date

/**
 * appId is used only for registerApp, while each request's own appId comes from the payload, so
 * the two values can differ.
 */
class WxPayHelper(private var appId: String) {

    fun wxPay(params: WxPayEntity) {
        var request = PayReq();
        // If params.data is null, every field below is null and the request is still sent.
        request.appId = params.data?.appid
        request.partnerId = params.data?.partnerid
        request.prepayId = params.data?.prepayid
        request.nonceStr = params.data?.noncestr
        request.timeStamp = params.data?.timestamp
        // This is the fixed package value WeChat Pay uses for app payments, and the server-side
        // sign must have been computed with it.
        request.packageValue = "Sign=WXPay"
        request.sign = params.data?.sign
        // extData is returned in the payment response, so a result handler can recognise requests
        // sent from here.
        request.extData = "app data"

        App.wxApi.registerApp(appId)
        App.wxApi.sendReq(request)
    }

    /**
     * Same mapping as above, but this recharge payload carries the fields directly, with no data
     * wrapper or null check.
     */
    fun wxPay(params: RechargePayEntity.DataBean) {
        var request = PayReq();
        request.appId = params.appid
        request.partnerId = params.partnerid
        request.prepayId = params.prepayid
        request.nonceStr = params.noncestr
        request.timeStamp = params.timestamp
        request.packageValue = "Sign=WXPay"
        request.sign = params.sign
        request.extData = "app data"

        App.wxApi.registerApp(appId)
        App.wxApi.sendReq(request)
    }

    fun wxPay(params: PayOrderDataEntity.DataBean.WxpayDataBean) {
        var request = PayReq();
        request.appId = params.appid
        request.partnerId = params.partnerid
        request.prepayId = params.prepayid
        request.nonceStr = params.noncestr
        request.timeStamp = params.timestamp
        request.packageValue = "Sign=WXPay"
        request.sign = params.sign
        request.extData = "app data"

        App.wxApi.registerApp(appId)
        App.wxApi.sendReq(request)
    }


    fun wxPay(params: OrderPayEntity.DataBean.WxpayDataBean) {
        var request = PayReq();
        request.appId = params.appid
        request.partnerId = params.partnerid
        request.prepayId = params.prepayid
        request.nonceStr = params.noncestr
        request.timeStamp = params.timestamp
        request.packageValue = "Sign=WXPay"
        request.sign = params.sign
        request.extData = "app data"

        App.wxApi.registerApp(appId)
        App.wxApi.sendReq(request)
    }

    private fun getTimeStamp(): String {
        return (Date().time / 1000).toString()
    }

    fun judgeCanGo(): Boolean {
        return when {
            // Only installation is checked here, not which WeChat version is present.
            !App.wxApi.isWXAppInstalled -> {
                EasyToast.DEFAULT.show("请先安装微信应用")
                false
            }
            else -> true
        }
    }

}
