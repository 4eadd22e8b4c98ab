/*
 * Holds a nullable list of order rows.
 */
package com.selretro.hongna.bean

import java.io.Serializable

class GroupOrderEntity : BaseResult(), Serializable {

    var data: List<DataBean>? = null

    /**
     * The nested class also implements Serializable so that its rows do not block Java
     * serialization of a GroupOrderEntity that holds them.
     */
    class DataBean : Serializable {

        var goods_id = 0
        var goods_img: String? = null
        var id = 0
        var make_order_id = 0
        var order: String? = null
        var order_amount: String? = null
        var order_id: String? = null
        var state = 0
    }
}
