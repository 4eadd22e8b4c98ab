/*
 * Holds a response whose data is one object, not a list, with four string fields.
 */
package com.selretro.hongna.bean

class BusinessOverviewEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        var number_orders: String? = null
        var cash_amount: String? = null
        var order_count: String? = null
        var turnover: String? = null
    }
}
