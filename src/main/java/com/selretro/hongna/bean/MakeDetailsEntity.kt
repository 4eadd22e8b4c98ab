/*
 * Response model for one goods record's details, including prices, a spec, a time window and a
 * list of banner strings; both the outer class and the nested DataBean implement Serializable.
 */
package com.selretro.hongna.bean

import java.io.Serializable

class MakeDetailsEntity : BaseResult(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var goods_id: Int = 0
        var goods_id_title: String? = null
        var goods_id_img: String? = null
        /**
         * start_time and end_time are Longs that default to 0 when absent, while the string fields
         * here default to null.
         */
        var start_time: Long = 0
        var end_time: Long = 0
        var tions_id: String? = null
        var goods_id_price: String? = null
        var price: String? = null
        var spec: String? = null
        var make_in_num: String? = null
        var details_content: String? = null
        var banner: List<String>? = null
    }
}
