/*
 * Gson shape of one order's details: status, payment and delivery codes, pickup contact, address
 * and goods list. The JSON key status is read into statusX as a String, while pay_type,
 * delivery_type and order_type are Ints that read 0 when their keys are absent. extract and
 * address are separate nested objects, and each stays null when the reply leaves it out.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class OrderInfoEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var id: String? = null
        @SerializedName("status")
        var statusX: String? = null
        var pay_type = 0
        var delivery_type = 0
        var order_type = 0
        var orderno: String? = null
        var total_amount: String? = null
        var add_time: String? = null
        var remark: String? = null
        var delivery_name: String? = null
        var delivery_id: String? = null
        var extract: ExtractBean? = null
        var address: AddressBean? = null
        /**
         * Each entry carries goods_id besides the image, title, spec and count fields.
         */
        var goods_list: List<GoodsListBean>? = null

        class ExtractBean {

            var pick_name: String? = null
            var pick_tel: String? = null
        }

        class AddressBean {

            var name: String? = null
            var phone: String? = null
            var sca_name: String? = null
            var address: String? = null
        }

        class GoodsListBean {

            var goods_id: String? = null
            var img: String? = null
            var title: String? = null
            var spec: String? = null
            var num: String? = null
        }
    }
}
