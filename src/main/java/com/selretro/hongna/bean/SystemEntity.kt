/*
 * Models a system configuration response: the BaseResult fields plus a nested DataBean of
 * settings. Almost every setting is a nullable String, so callers must parse the ratios, amounts
 * and day intervals themselves and handle a null when a field is absent.
 */
package com.selretro.hongna.bean

class SystemEntity : BaseResult() {

    /**
     * Stays null when the response has no data object, so check it before reading any setting.
     */
    var data: DataBean? = null

    class DataBean {
        /**
         * 用户余额的返佣比例
         */
        var balance_ratio: String? = null
        /**
         * 用户消费返佣比例
         */
        var consumption_ratio: String? = null
        /**
         * 用户积分使用的比例
         */
        var integral_ratio: String? = null
        /**
         * 一级推广返佣比例
         */
        var generalize_ratio: String? = null
        /**
         * 经营荣耀保证金
         */
        var cash_deposit: String? = null
        /**
         * 团队返佣的比例
         */
        var agency_area_team_ratio: String? = null
        /**
         * 订单返佣的比例
         */
        var agency_area_order_ratio: String? = null
        /**
         * 单个商家地区代理的比例
         */
        var agency_area_shop_order_ratio: String? = null
        var website_title: String? = null

        /**
         * 自动关闭订单的间隔时间
         */
        var auto_days_order_close: String? = null

        /**
         * 自动确认收货的间隔时间
         */
        var auto_days_order_confirm: String? = null
        /**
         * 用户加速配置
         */
        var share_accelerate: String? = null
        var locks: String? = null
        /**
         * Unlike the string settings, these two are Doubles that default to 0.0, so a missing
         * field reads as zero rather than null.
         */
        var order_postage: Double = 0.toDouble()
        var order_satisfy_num: Double = 0.toDouble()
        /**
         * 联系电话
         */
        var service_tel: String? = null

        /**
         * 用户分销比例
         */
        var user_generalize_ratio: String? = null

        /**
         * 最低提现金额
         */
        var min_withdraw_amount: String? = null
    }
}
