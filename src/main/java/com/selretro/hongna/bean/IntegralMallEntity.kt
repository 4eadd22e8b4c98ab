/*
 * Holds a nullable list of rows with the same nine String fields as
 * IntegralMallDerailsEntity.DataBean, minus detail and imgs; all default to null.
 */
package com.selretro.hongna.bean

class IntegralMallEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var goods_num: String? = null
        var id: String? = null
        var img: String? = null
        var integral: String? = null
        var money: String? = null
        var original_price: String? = null
        var price: String? = null
        var title: String? = null
        var virtual_sales: String? = null
    }
}
