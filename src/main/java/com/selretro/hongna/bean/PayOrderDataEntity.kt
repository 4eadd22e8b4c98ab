/*
 * Gson shape with only the WeChat part of OrderPayEntity; UserPayActivity passes its wxpay_data to
 * WxPayHelper and treats a null one as a failed payment.
 */
package com.selretro.hongna.bean

class PayOrderDataEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var wxpay_data: WxpayDataBean? = null

        class WxpayDataBean {

            var appid: String? = null
            var partnerid: String? = null
            var prepayid: String? = null
            var noncestr: String? = null
            var timestamp: String? = null
            var sign: String? = null
        }
    }
}
