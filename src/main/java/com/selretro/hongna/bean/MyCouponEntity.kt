/*
 * Response model listing the user's coupons, with amounts held as Doubles and times held as
 * strings.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 我的优惠券bean
 */
class MyCouponEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var cid: Int = 0
        var uid: Int = 0
        var coupon_title: String? = null
        /**
         * coupon_price and use_min_price default to 0.0, so a missing amount reads as zero rather
         * than null.
         */
        var coupon_price: Double = 0.0
        var use_min_price: Double = 0.0
        var add_time: String? = null
        var end_time: String? = null
        var use_time: String? = null
        var is_fail: Int = 0
        var id: Int = 0
        /**
         * Gson reads the JSON key status into statusX, so renaming this property does not change
         * the key it maps to.
         */
        @SerializedName("status")
        var statusX: String? = null
        var info: String? = null
        var type: String? = null
    }
}
