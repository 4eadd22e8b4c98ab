package com.selretro.hongna.bean

class ShareEntity : BaseResult() {
    /**
     * data : {"invite_code":"132f","qrcode":"/upload/20180129/def582501a25366a39e2ad134fcd6fb7.png"}
     */
    var data: DataBean? = null

    class DataBean {
        /**
         * invite_code (string, optional): 邀请码 ,
         * qrcode (string, optional): 当前角色下的二维码
         * role_code (string, optional): role_code,
         */
        var invite_code: String? = null
        /**
         * The sample holds a path relative to the server, not a full URL.
         */
        var qrcode: String? = null
        var role_code: String? = null
    }
}
