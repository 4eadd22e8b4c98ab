/*
 * Gson shape of a payment reply that can carry an Alipay order string in alipay_data and the
 * WeChat request fields in wxpay_data; each stays null when it is absent.
 */
package com.selretro.hongna.bean

class OrderPayEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var alipay_data: String? = null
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
