/*
 * Holds the payment parameters returned for a recharge as nullable strings inside data.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class RechargePayEntity : BaseResult() {
    var data: DataBean? = null

    class DataBean {
        var pay_str: String? = null
        var appid: String? = null
        var noncestr: String? = null

        /**
         * package is a hard keyword in Kotlin, so the property is named packageX and the
         * annotation binds it to the key package.
         */
        @SerializedName("package")
        var packageX: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var sign: String? = null
        var timestamp: String? = null
    }
}
