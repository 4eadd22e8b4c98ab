/*
 * Models a response whose data reports an id and cash_deposit, plus is_pay, apply and business
 * statuses that arrive as text, as the sample shows, rather than as booleans.
 */
package com.selretro.hongna.bean

class WhetherApplyEntity : BaseResult() {


    /**
     * data : {"id":"0","is_pay":"已支付","apply":"已入驻","business":"营业中","cash_deposit":"63.22"}
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * id : 0
         * is_pay : 已支付
         * apply : 已入驻
         * business : 营业中
         * cash_deposit : 63.22
         */

        var id: String? = null
        var is_pay: String? = null
        var apply: String? = null
        var business: String? = null
        var cash_deposit: String? = null
    }
}
