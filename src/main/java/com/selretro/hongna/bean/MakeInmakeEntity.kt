/*
 * Response model holding a list of records, each with counts, state flags, order ids and a
 * remaining time.
 */
package com.selretro.hongna.bean

class MakeInmakeEntity : BaseResult() {
    /**
     * num : 现有人数
     * state : 是否已开团
     * order_id : 表示已开团的数据表id
     * make_in_num : 拼团人数
     */

    var data: List<DataBean>? = null

    class DataBean {

        var id: String? = null
        var num: String? = null
        var uid: String? = null
        var make_order_id: String? = null
        var state: String? = null
        var order_id: String? = null
        var order_amount: String? = null
        var make_in_num: String? = null
        var order_state: String? = null
        var people: String? = null
        var goods_id: String? = null
        var balance: String? = null
        var team_no: String? = null
        /**
         * surplus_time is the only numeric field and defaults to 0 when absent; every other field
         * is a nullable String, so counts such as num and make_in_num must be parsed before they
         * can be compared.
         */
        var surplus_time: Long = 0
        var uid_img: String? = null
        var delete: String? = null
        var display: String? = null
        var comment: String? = null
    }
}
