/*
 * Single-object response whose amounts are strings, unlike MyCouponEntity, and whose versionCode
 * is an Int defaulting to 0.
 */
package com.selretro.hongna.bean

/**
 * APP内推送的优惠券信息
 */
class NewCouponEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var info: String? = null
        var coupon_time: String? = null
        var coupon_price: String? = null
        var use_min_price: String? = null
        var versionCode: Int = 0
    }
}
