/*
 * Gson shape of a list reply. The JSON key status is read into statusX as an Int, so a missing
 * status reads 0.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class AfterSerViceEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var id: String? = null
        var orderno: String? = null
        var good_count: String? = null
        var total_amount: String? = null
        @SerializedName("status")
        var statusX = 0
        var shop_imgs: List<String>? = null
    }
}
