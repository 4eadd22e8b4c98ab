/*
 * Response model with three count strings and a list of friend entries; only the innermost
 * FListBean is Serializable, so single friends can be passed on while the enclosing DataBean
 * cannot.
 */
package com.selretro.hongna.bean

import java.io.Serializable

class MyFriendsEntity : BaseResult() {


    var data: DataBean? = null

    class DataBean {

        var t_count: String? = null
        var fs_count: String? = null
        var f_count: String? = null
        var f_list: List<FListBean>? = null

        class FListBean : Serializable {

            var id: Int = 0
            var tel: String? = null
            var nickname: String? = null
            var headimgurl: String? = null
            var add_time: String? = null
            var last_login_time: String? = null
        }
    }
}
