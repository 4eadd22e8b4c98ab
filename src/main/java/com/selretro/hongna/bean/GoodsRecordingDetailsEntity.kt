/*
 * Holds the details of one record under a single nullable data object, with the address split into
 * its own nested holder; every field is a mutable String that defaults to null, so callers must
 * null-check each value before using it.
 */
package com.selretro.hongna.bean

class GoodsRecordingDetailsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var address: AddressBean? = null
        var comm: String? = null
        var condition: String? = null
        var id: String? = null
        var img: String? = null
        var money: String? = null
        var orderno: String? = null
        var pay: String? = null
        var title: String? = null
        var update_time: String? = null

        class AddressBean {

            var address: String? = null
            var id: String? = null
            var name: String? = null
            var phone: String? = null
            var sca_name: String? = null
            var sex: String? = null
        }
    }
}
