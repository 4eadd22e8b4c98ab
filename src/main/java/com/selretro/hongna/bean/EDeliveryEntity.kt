/*
 * Holds a response whose data lists entries of Int id, code and name.
 */
package com.selretro.hongna.bean

class EDeliveryEntity :BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var code: String? = null
        var name: String? = null
    }
}
