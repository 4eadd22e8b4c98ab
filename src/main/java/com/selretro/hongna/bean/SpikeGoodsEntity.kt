package com.selretro.hongna.bean

class SpikeGoodsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        /**
         * total (integer): 总数据量 ,
         * per_page (integer): 每页数据量 ,
         * current_page (integer): 当前页码 ,
         * last_page (integer): 总页数
         */
        var total: Int = 0
        var per_page: Int = 0
        var current_page: Int = 0
        var last_page: Int = 0
        /**
         * Products of current_page only. total counts the items across all pages.
         */
        var data: List<Product>? = null

    }


}
