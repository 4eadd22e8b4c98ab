package com.selretro.hongna.bean

class RedPacketEntity : BaseResult() {

    /**
     * data (DataBean, optional): 有数据时data以下字段有意义
     */
    var data: DataBean? = null

    /**
     * These fields mean something only when data is present. All are strings, so parse them before
     * doing arithmetic.
     */
    class DataBean {
        /**
         * add_num (string, optional): 放入红包数量 ,
         * balance (string, optional): 获得余额 ,
         * integral (string, optional): 获得积分
         */
        var add_num: String? = null
        var balance: String? = null
        var integral: String? = null
    }
}
