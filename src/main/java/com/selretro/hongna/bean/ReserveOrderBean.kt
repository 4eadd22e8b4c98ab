package com.selretro.hongna.bean

class ReserveOrderBean : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        /**
         * id (string, optional): 订单ID ,
         * user_id (string, optional): 用户ID ,
         * num (string, optional): 商品数量 ,
         * address_id (string, optional): 收货地址id ,
         * add_time (string, optional): 下单时间 ,
         * img (string, optional): 商品图片 ,
         * title (string, optional): 商品名称 ,
         * spec_title (string, optional): 规格名称，为空则是单规格 ,
         * price (string, optional): 商品现价 ,
         * spec_price (string, optional): 规格价格,0为单规格 ,
         * original_price (string, optional): 商品原价 ,
         * line_price (string, optional): 商品划线价 ,
         * spec (string, optional): 商品规格 ,
         * spec_stock (integer, optional): 库存，0为单规格 ,
         * order_num (string, optional): 已销售数量 ,
         * sale_num (string, optional): 购买数量 ,
         * spec_value (string, optional): 规格名称 ,
         * goods_id (string, optional): 商品id ,
         * origin (string, optional): 原产地 ,
         * period (string, optional): 保质期 ,
         * goods_extime (string, optional): 失效时间,null为永久
         */
        var id: String? = null
        var user_id: String? = null
        var num: String? = null
        var address_id: String? = null
        var add_time: String? = null
        var img: String? = null
        var title: String? = null
        /**
         * An empty spec_title marks a single-spec product.
         */
        var spec_title: String? = null
        var price: String? = null
        /**
         * "0" marks a single-spec product. It is a string, so compare it after parsing.
         */
        var spec_price: String? = null
        var original_price: String? = null
        var line_price: String? = null
        var spec: String? = null
        /**
         * Unlike the string fields, this is an Int. 0 marks a single-spec product and is also the
         * value when the field is absent.
         */
        var spec_stock: Int = 0
        var order_num: String? = null
        var sale_num: String? = null
        var spec_value: String? = null
        var goods_id: String? = null
        var origin: String? = null
        var period: String? = null
        /**
         * Null means the goods never expire.
         */
        var goods_extime: String? = null
    }
}
