/*
 * Holds the details of one order as a nullable data object, whose flat user_info_ fields sit
 * beside a nested user_info holder and a list of user_info_tou entries.
 */
package com.selretro.hongna.bean

class GroupOrderDetailsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var user_info: UserInfoBean? = null
        var user_info_amount: String? = null
        var user_info_goods_id: String? = null
        var user_info_img: String? = null
        var user_info_num: String? = null
        var user_info_ordeno: String? = null
        var user_info_remark: String? = null
        var user_info_spec: String? = null
        var user_info_time: String? = null
        var user_info_title: String? = null
        /**
         * Unlike the String fields, the Int fields here and in the nested classes default to 0
         * rather than null, so an unset value cannot be told apart from a real 0.
         */
        var user_info_type = 0
        var user_info_tou: List<UserInfoTouBean>? = null

        class UserInfoBean {

            var address: String? = null
            var id = 0
            var name: String? = null
            var phone: String? = null
            var sca_name: String? = null
            var sex: String? = null
            var user_id = 0
        }

        class UserInfoTouBean {

            var id = 0
            var uid: String? = null
            var uid_img: String? = null
        }
    }
}
