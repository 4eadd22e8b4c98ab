/*
 * Holds a response listing goods entries; price, original_price and sale_num are strings, so math
 * needs parsing first.
 */
package com.selretro.hongna.bean

class FavoritesEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var sale_num: String? = null
        var img: String? = null
        var price: String? = null
        var original_price: String? = null
        var shop_title: String? = null
    }
}
