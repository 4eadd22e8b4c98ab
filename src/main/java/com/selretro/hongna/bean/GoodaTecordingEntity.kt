/*
 * Holds a response whose data lists records where every field, including id and good_count, is a
 * nullable string defaulting to null.
 */
package com.selretro.hongna.bean

class GoodaTecordingEntity :BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: String? = null
        var update_time: String? = null
        var comm: String? = null
        var condition: String? = null
        var orderno: String? = null
        var good_count: String? = null
        var img: String? = null
    }
}
