/*
 * Holds a nullable list of rows with an Int id and nullable text fields.
 */
package com.selretro.hongna.bean

class HomeMsgEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var add_time: String? = null
        var content: String? = null
        var id = 0
        var title: String? = null
    }
}
