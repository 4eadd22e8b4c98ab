package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class WxPayEntity : BaseResult() {
    var data: DataBean? = null

    class DataBean {
        /**
         * appid : <WX_APP_ID>
         * partnerid : <PARTNER_ID>
         * prepayid : <PREPAY_ID>
         * noncestr : <NONCE_STR>
         * timestamp : <TIMESTAMP>
         * package : Sign=WXPay
         * sign : <SIGN>
         */

        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        /**
         * Kept as the string received, not converted to a number.
         */
        var timestamp: String? = null
        /**
         * "package" is a Kotlin keyword, so the property is renamed and mapped back to the JSON
         * key for Gson.
         */
        @SerializedName("package")
        var packageX: String? = null
        var sign: String? = null
    }
}
