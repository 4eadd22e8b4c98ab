/*
 * Holds pos_token and pos_id together with the shop's title and title image.
 */
package com.selretro.hongna.bean

/**
 * pos token
 */
class PosToken {
    var pos_token: String? = null

    //店铺标题
    var shop_title: String? = null

    //{店铺titleImg}
    var shop_title_img: String? = null

    var pos_id: String? = null
}
