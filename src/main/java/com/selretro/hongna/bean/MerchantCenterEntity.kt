/*
 * Response model for a merchant profile, with shop, bank, address, contact and sales values in one
 * nested data object.
 */
package com.selretro.hongna.bean

/**
 * 我的bean
 */
class MerchantCenterEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var id_card: String? = null
        var shop_title: String? = null
        var bank: String? = null
        /**
         * All amounts and counts here arrive as nullable strings, so any arithmetic needs parsing
         * and a null check first.
         */
        var total_money: String? = null
        var money: String? = null
        var address: String? = null
        var address_info: String? = null
        var headimgurl: String? = null
        var payment_num: String? = null
        var current_sales: String? = null
        var legal: String? = null
        var tel: String? = null
        var count_order: String? = null
        var bank_id: String? = null
    }
}
