/*
 * Holds a response whose data lists records with Int id, user_id, type and currency, and string
 * num, info, before, after and add_time.
 */
package com.selretro.hongna.bean

class GoldCountEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var user_id: Int = 0
        var type: Int = 0
        var currency: Int = 0
        var num: String? = null
        var info: String? = null
        var before: String? = null
        var after: String? = null
        var add_time: String? = null
    }
}
