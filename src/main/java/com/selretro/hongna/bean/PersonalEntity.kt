/*
 * Models a user profile response: the class adds a nullable data object to what BaseResult
 * carries, and DataBean holds the profile as flat properties. Each property name is the key it
 * binds to, so renaming one changes the mapping.
 */
package com.selretro.hongna.bean

class PersonalEntity : BaseResult() {

    /**
     * This stays null until a parser fills it, so readers must handle a response without data.
     */
    var data: DataBean? = null

    class DataBean {
        /**
         * id is the only Int and defaults to 0, so a missing id reads as 0. Every other field is a
         * nullable String, so amounts such as balance or gold are kept as text.
         */
        var id: Int = 0
        var account: String? = null
        var role: String? = null
        var tel: String? = null
        var nickname: String? = null
        var true_name: String? = null
        var headimgurl: String? = null
        var sex: String? = null
        var birthday: String? = null
        var email: String? = null
        var balance: String? = null
        var integral: String? = null
        var gold: String? = null
        var total_balance: String? = null
        var total_intergral: String? = null
        var total_gold: String? = null
        var bank: String? = null
        var bank_name: String? = null
        var bank_tel: String? = null
        var user_type: String? = null
        var path: String? = null
        var pid: String? = null
        var pid2: String? = null
        var pid3: String? = null
        var locks: String? = null
        var save_time: String? = null
        var invite_code: String? = null
        var last_login_time: String? = null
        var add_time: String? = null
        var money: String? = null
        var coupon_count: String? = null
        var bank_card_id: String? = null
        var enter_name: String? = null
        var password: String? = null
        var qr_code: String? = null
        var bank_id: String? = null
    }
}
