/*
 * Maps an order detail response: data holds a single order with its amounts, quantity, image,
 * title, status and times, plus a nested delivery address.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class RecordingDetailsEntity : BaseResult() {

    /**
     * "order_type":"1",
     * "orderno":"1356468205393289216",
     *            "total_amount":"99.00",
     *            "price":"0.00",
     *            "num":"1",
     *            "img":"/public/uploads/20220604/cd31efba715e4fd86fa554af1ccaa4fd.jpg",
     *            "title":"中草药洗头发膏生姜去屑养发洗发水爆赠品",
     *            "status":"0",
     *            "add_time":"2022-08-08 14:35:18",
     *            "delivery_id":0,
     *            "address":{
     *                "id":3,
     *                "user_id":179,
     *                "sheng_id":1,
     *                "city_id":200,
     *                "area_id":204,
     *                "is_default":0,
     *                "sex":"1"
     */
    var data: DataBean? = null

    class DataBean {
        var order_type: String? = null
        var orderno: String? = null
        var total_amount: String? = null
        var price: String? = null
        /**
         * num is an Int defaulting to 0, so an absent quantity reads as 0.
         */
        var num = 0
        var img: String? = null
        var title: String? = null

        /**
         * The property is statusX, but the annotation ties it to the key status. Renaming the
         * property keeps the mapping, while changing the annotation breaks it.
         */
        @SerializedName("status")
        var statusX: String? = null
        var add_time: String? = null
        var delivery_id: String? = null
        var address: AddressBean? = null

        /**
         * The ids and is_default are Ints defaulting to 0, so a missing value looks the same as 0.
         * The text fields stay null.
         */
        class AddressBean {
            var id = 0
            var user_id = 0
            var sca_name: String? = null
            var sheng_id = 0
            var city_id = 0
            var area_id = 0
            var address: String? = null
            var is_default = 0
            var phone: String? = null
            var name: String? = null
            var sex: String? = null
        }
    }
}
