/*
 * Holds a nullable list of rows where every value, prices and counts included, is a nullable
 * String except spec_stock.
 */
package com.selretro.hongna.bean

class HotGoodsEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var goods_extime: String? = null
        var goods_factory: String? = null
        var id: String? = null
        var img: String? = null
        var original_price: String? = null
        var price: String? = null
        var sale_num: String? = null
        var shop_title: String? = null
        var spec: String? = null
        /**
         * This is the only Int field, so an unset value reads as 0 rather than null.
         */
        var spec_stock = 0
        var spec_value: String? = null
        var title: String? = null
    }
}
