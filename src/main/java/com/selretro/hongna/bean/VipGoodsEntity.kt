package com.selretro.hongna.bean

class VipGoodsEntity : BaseResult() {
    /**
     * data is a top-level list here, whereas ThirdLvGoodsListEntity wraps its goods in an object.
     */
    var data: List<DataBean>? = null

    class DataBean {
        /**
         * shop_title : 示例商家
         * goods_factory : 四川成都
         * id : 4
         * img : http://www.shop.example/upload/store/sample.jpg
         * original_price : 3.00
         * price : 2.50
         * sale_num : 0
         * spec : 25.000
         * spec_value : （份）
         * title : 菓蔬包
         * spec_stock : 5 库存数量
         * goods_extime : 2030-05-20 00:00:00
         */

        var shop_title: String? = null
        var goods_factory: String? = null
        var id: String? = null
        var img: String? = null
        var original_price: String? = null
        var price: String? = null
        /**
         * String here but Int in ThirdLvGoodsListEntity, so code mixing both must convert.
         */
        var sale_num: String? = null
        var spec: String? = null
        var spec_value: String? = null
        var title: String? = null
        var spec_stock: Int = 0
        var goods_extime: String? = null
    }
}
