/*
 * Holds one entry as a nullable data object; it repeats the fields of an IntegralMallEntity row
 * and adds detail and imgs.
 */
package com.selretro.hongna.bean

class IntegralMallDerailsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var detail: String? = null
        var goods_num: String? = null
        var id: String? = null
        var img: String? = null
        var integral: String? = null
        var money: String? = null
        var original_price: String? = null
        var price: String? = null
        var title: String? = null
        var virtual_sales: String? = null
        /**
         * This is null when unset, which differs from an empty list, so callers must check it
         * before iterating.
         */
        var imgs: List<String>? = null
    }
}
