/*
 * Wraps a list of recharge tiers, each pairing a pay_price with its give_price and an area amount.
 */
package com.selretro.hongna.bean

class RechargeEntity : BaseResult() {
    var data: List<DataBean>? = null

    class DataBean {
        /**
         * id : 1
         * area : 50
         * give_price : 10
         * pay_price : 1666.00
         */
        //id
        var id = 0

        //销费额
        var area: String? = null

        //充值可取得金额
        var give_price: String? = null

        //支付金额
        var pay_price: String? = null
    }
}
