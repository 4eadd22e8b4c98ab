package com.selretro.hongna.bean

class ShopInfoEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        /**
         * id (integer, optional): 商家id ,
         * address (string, optional): 地址 ,
         * food_introduced (string, optional): 饮食介绍 ,
         * img (string, optional): 商户主体照 ,
         * imgs (Array[string], optional): 认证图 ,
         * km (string, optional): 距离  去掉单位 ,
         * latitude (string, optional): 地址纬度 ,
         * linkman (string, optional): 联系人 ,
         * longitude (string, optional): 地址经度 ,
         * per_capita (string, optional): 人均消费 去掉单位 ,
         * rank (string, optional): 等级 ,
         * stores_introduced (string, optional): 店铺介绍 ,
         * tel (string, optional): 联系方式 ,
         * title (string, optional): 展示名称 ,
         * unit (string, optional): 商户单位名称
         */

        var id: Int = 0
        var title: String? = null
        var unit: String? = null
        var rank: String? = null
        var img: String? = null
        var food_introduced: String? = null
        var stores_introduced: String? = null
        var address: String? = null
        var tel: String? = null
        /**
         * Both coordinates are strings and need parsing before any map or distance use.
         */
        var longitude: String? = null
        var latitude: String? = null
        /**
         * A bare number string, because the server strips the unit. Display code has to add it.
         */
        var km: String? = null
        /**
         * Average spend per person, also sent without a unit.
         */
        var per_capita: String? = null
        var linkman: String? = null
        var imgs: List<String>? = null
    }
}
