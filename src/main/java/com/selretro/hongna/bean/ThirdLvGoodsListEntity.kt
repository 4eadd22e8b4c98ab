/*
 * Models a goods list response: the BaseResult fields plus a DataBean holding purchase_num and a
 * list of goods. As the sample shows, prices, specs and dates arrive as strings, while counts are
 * Ints.
 */
package com.selretro.hongna.bean

class ThirdLvGoodsListEntity : BaseResult() {
    var data: DataBean? = null

    class DataBean {
        /**
         * purchase_num : 50
         * goods_list : [{"shop_title":"示例商家","goods_factory":"四川成都","id":"4","img":"http://www.shop.example/upload/store/sample.jpg","line_price":"2.00","original_price":"3.0000","price":"2.50","sale_num":0,"spec":"25.000","spec_value":"（份）","period":"24","origin":"在成都离水",
         * "title":"菓蔬包",
         * "order_num":"11111","goods_extime":"2019-05-18 09:21:52"}]
         */

        var purchase_num: Int = 0
        /**
         * Null when the field is absent, so readers must handle both a null list and an empty one.
         */
        var goods_list: List<GoodsListBean>? = null

        class GoodsListBean {
            /**
             * shop_title : 示例商家
             * goods_factory : 四川成都
             * id : 4
             * img : http://www.shop.example/upload/store/sample.jpg
             * line_price : 2.00
             * original_price : 3.0000
             * price : 2.50
             * sale_num : 0
             * spec : 25.000
             * spec_value : （份）
             * period : 24
             * origin : 在成都离水
             * title : 菓蔬包
             * order_num : 11111
             * goods_extime : 2019-05-18 09:21:52
             */

            var shop_title: String? = null
            var goods_factory: String? = null
            var id: String? = null
            var img: String? = null
            var line_price: String? = null
            var original_price: String? = null
            var price: String? = null
            /**
             * An Int here, matching the unquoted 0 in the sample, while the other numeric values
             * are strings.
             */
            var sale_num: Int = 0
            var spec: String? = null
            var spec_value: String? = null
            var period: String? = null
            var origin: String? = null
            var title: String? = null
            var order_num: String? = null
            var goods_extime: String? = null
            /**
             * These four fields are not in the sample payload above. spec_stock and num are Ints
             * with defaults, and spec_price and spec_title are nullable strings.
             */
            var spec_stock: Int = 0
            var spec_price: String? = null
            var spec_title: String? = null
            /**
             * Starts at 1 rather than 0, so an item with no num set counts as one unit.
             */
            var num: Int = 1
        }
    }
}
