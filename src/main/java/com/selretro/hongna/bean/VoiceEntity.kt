package com.selretro.hongna.bean

/**
 * Unlike the other entities here, this does not extend BaseResult.
 */
class VoiceEntity {

    /**
     * title : 深度洗护
     * shop_title_img : http://www.shop.example/static/common/images/logo.png
     * type : 1
     * content : 账户余额充值10000返12500
     */

    var title: String? = null
    var shop_title_img: String? = null
    var type: Int = 0
    var content: String? = null
}
