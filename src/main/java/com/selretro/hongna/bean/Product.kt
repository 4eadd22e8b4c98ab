/*
 * Describes a product whose prices, stock and sales counts are kept as strings. Because every
 * parameter has a default, it can be built with no arguments, and Serializable lets Java
 * serialization write it.
 */
package com.selretro.hongna.bean

import java.io.Serializable

class Product(
    var id: String = "",
    var title: String = "",
    var img: String? = "",
    var imgs: List<String> = ArrayList<String>(),
    var price: String = "",
    var original_price: String = "",
    var spec: SpecGroup? = null,
    var sub_title: String? = "",
    var good_type: String = "",
    var sale_num: String = "",
    var content: String? = "",
    var seckill_price: String = "",
    var stock_count: String = "",
    var goods_id: String = "",
    var team_price: String = ""
) : Serializable
