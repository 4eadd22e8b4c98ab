/*
 * Holds a nullable list of rows, each mixing Int ids that default to 0 with String prices and
 * counts that default to null.
 */
package com.selretro.hongna.bean

class GroupZoneListEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var goods_id = 0
        var goods_id_img: String? = null
        var goods_id_price: String? = null
        var goods_id_title: String? = null
        var id = 0
        var make_in_num: String? = null
        var num_make: String? = null
        var price: String? = null
    }
}
