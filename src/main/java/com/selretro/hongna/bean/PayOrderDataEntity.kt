package com.selretro.hongna.bean

class PayOrderDataEntity : BaseResult() {

    class DataBean {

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
