/*
 * Gson shape holding five nullable Ints, s1 to s5; each one stays null when its key is missing.
 */
package com.selretro.hongna.bean

class OrderNumEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var s1: Int? = null
        var s2: Int? = null
        var s3: Int? = null
        var s4: Int? = null
        var s5: Int? = null
    }
}
