/*
 * Holds a response whose data groups goods entries under the JSON keys "1", "2" and "3", next to a
 * good_count string; Gson maps each key to one list.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CarGoodsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        var list: ListBean? = null
        var good_count: String? = null

        class ListBean {
            /**
             * Gson reads the numeric JSON key "1" into this field, since a Kotlin name cannot
             * start with a digit.
             */
            @SerializedName("1")
            var one: List<goodsBean>? = null
            @SerializedName("2")
            var two: List<goodsBean>? = null
            @SerializedName("3")
            var three: List<goodsBean>? = null

            /**
             * Every parameter has a default, so Kotlin adds a no-argument constructor; checked
             * starts false, and the class is Serializable.
             */
            class goodsBean(
                    var id: String? = null,
                    var user_id: String? = null,
                    var goods_id: String? = null,
                    var img: String? = null,
                    var spec: String? = null,
                    var num: String? = null,
                    var checked: Boolean = false,
                    var shop_id: String? = null,
                    var goods_factory: String? = null,
                    var belong_to_id: String? = null,
                    var title: String? = null,
                    var price: String? = null,
                    var stock: String? = null) : Serializable
        }
    }
}
