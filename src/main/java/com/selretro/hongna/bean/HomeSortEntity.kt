/*
 * Holds a nullable list of rows whose Int fields default to 0 and whose String fields default to
 * null.
 */
package com.selretro.hongna.bean

class HomeSortEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var cate_id = 0
        var id = 0
        var img_id: String? = null
        var postion = 0
        var title_id: String? = null
    }
}
