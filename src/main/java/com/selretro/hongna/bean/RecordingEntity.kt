package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class RecordingEntity : BaseResult() {
    var data: List<DataBean>? = null

    class DataBean {
        /**
         * add_time (string): 添加时间 ,
         * id (string): 支出记录id ,
         * img (string): 店铺图片 ,
         * num (string): 订单商品数量 ,
         * orderno (string): 订单编号 ,
         * pay_type (string): 支付来源 ,
         * price (string): 支出金额 ,
         * status (string): 消费状态1积分0余额 ,
         * title (string): 商品标题,
         * total_amount (string): 订单消费总金额
         */
        var add_time: String? = null
        var id: String? = null
        var img: String? = null
        var num: String? = null
        var orderno: String? = null
        var pay_type: String? = null
        /**
         * Amount of this expense only; total_amount holds the whole order's sum.
         */
        var price: String? = null
        /**
         * Gson reads the JSON key "status" into statusX. Per the field notes, "1" means paid with
         * points and "0" with balance.
         */
        @SerializedName("status")
        var statusX: String? = null
        var title: String? = null
        var total_amount: String? = null
    }
}
