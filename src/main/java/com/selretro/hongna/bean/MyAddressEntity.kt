/*
 * Response model listing address entries; only the nested DataBean is Serializable, so a single
 * entry can be passed on, but the whole response cannot.
 */
package com.selretro.hongna.bean

import java.io.Serializable

class MyAddressEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean : Serializable {

        var id: Int = 0
        var user_id: Int = 0
        var name: String? = null
        var phone: String? = null
        var sex: String? = null
        var sheng_id: Int = 0
        var city_id: Int = 0
        var area_id: Int = 0
        var address: String? = null
        /**
         * is_default is an Int flag that reads as 0 when the field is missing.
         */
        var is_default: Int = 0
        var sca_name: String? = null
    }
}
