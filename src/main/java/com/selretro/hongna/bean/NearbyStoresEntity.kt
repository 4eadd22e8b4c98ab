/*
 * Response model listing nearby stores; coordinates and the km distance arrive as nullable
 * strings, so they need parsing before any map or distance use.
 */
package com.selretro.hongna.bean

/**
 * 附近门店bean
 */
class NearbyStoresEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {

        var id: Int = 0
        var title: String? = null
        var img: String? = null
        var address: String? = null
        var tel: String? = null
        var linkman: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var rank: String? = null
        var km: String? = null
    }
}
