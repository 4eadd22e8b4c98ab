/*
 * Gson shape of a reply listing entries, each with an Int id and a title.
 */
package com.selretro.hongna.bean

class AgentAreaEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
    }
}
