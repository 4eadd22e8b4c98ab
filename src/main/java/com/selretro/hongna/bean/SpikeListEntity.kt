package com.selretro.hongna.bean

class SpikeListEntity : BaseResult() {

    var data: DataBeanX? = null

    class DataBeanX {
        /**
         * total (integer): 总数据量 ,
         * data (Array[秒杀数据]): 数据列表 ,
         * per_page (string): 每页数据量 ,
         * current_page (integer): 当前页码 ,
         * last_page (integer): 总页数
         */
        var total: Int = 0
        /**
         * A String here, unlike SpikeGoodsEntity's Int, so parse it before paging arithmetic.
         */
        var per_page: String? = null
        var current_page: Int = 0
        var last_page: Int = 0
        var data: List<LimitLabel>? = null


    }
}
