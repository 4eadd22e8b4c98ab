/*
 * Holds a response whose data lists entries pairing an img with a goods_id.
 */
package com.selretro.hongna.bean

class BannerEntity :BaseResult() {


    var data: List<DataBean>? = null

    class DataBean {

        var img: String? = null
        var goods_id: String? = null

    }
}
