/*
 * Response model whose nested data object carries only a nullable id.
 */
package com.selretro.hongna.bean

class MerchantsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var id: String? = null
    }
}
