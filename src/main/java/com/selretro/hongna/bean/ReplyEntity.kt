package com.selretro.hongna.bean

/**
 * 商家回复实体类
 */
class ReplyEntity : BaseResult() {
    var data: List<DataBean>? = null

    /**
     * id is the merchant's id, not the reply's. It stays 0 when the response omits it.
     */
    class DataBean {
        /**
         * content (string, optional): 用户评论内容 ,
         * id (integer, optional): 商家id ,
         * name (string, optional): 商家名称 ,
         * reply (string, optional): 商家回复内容
         */
        var id: Int = 0
        var name: String? = null
        var content: String? = null
        var reply: String? = null
    }
}
