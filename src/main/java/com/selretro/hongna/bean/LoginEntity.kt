/*
 * Response model carrying a token inside a nullable nested data object.
 */
package com.selretro.hongna.bean

/**
 * 获取token bean
 */
class LoginEntity: BaseResult() {
    var data: DataBean? = null

    class DataBean {
        /**
         * token
         */
        var token: String? = null
    }
}
