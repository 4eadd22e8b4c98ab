/*
 * Holds a response whose data lists entries with an Int id and four string fields.
 */
package com.selretro.hongna.bean

class CommentListEntity :BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var img_id: String? = null
        var iphone_id: String? = null
        var content: String? = null
        var add_time: String? = null
    }
}
