// Stand-in for the app's backend, which can't be had: the coupon endpoints that model/GoCarModel.kt
// and model/HomeModel.kt call. Issued coupons are in State.coupons, claimed ones in State.userCoupons;
// placeOnOrder (OrderApi) uses them.
package stubs.server

import com.google.gson.JsonObject
import java.time.LocalDate

class CouponApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/getUserCouponList" to ::getUserCouponList,
        "/api/user/couponIssueList" to ::couponIssueList,
        "/api/user/getCoupon" to ::getCoupon,
        "/api/coupon/index" to ::index,
        "/api/coupon/addcoupon" to ::getCoupon,
    )

    /** coupon_type "1" online, "2" offline -> data: the user's coupons of that type, newest first (MyCouponEntity). */
    fun getUserCouponList(r: JsonObject): Reply {
        val user = s.userOf(r)
        val list = s.userCoupons.filter { it.uid == user.id }.reversed().mapNotNull { c ->
            val issue = s.coupons.firstOrNull { it.id == c.cid && it.type == r.str("coupon_type") } ?: return@mapNotNull null
            if (c.status == "0" && expired(issue)) c.status = "2"
            linkedMapOf(
                "id" to c.id, "cid" to c.cid, "uid" to c.uid,
                "coupon_title" to issue.title, "coupon_price" to issue.couponPrice, "use_min_price" to issue.useMinPrice,
                "add_time" to c.addTime, "end_time" to issue.endTime, "use_time" to c.useTime,
                "is_fail" to if (c.status == "2") 1 else 0, "status" to c.status, "info" to issue.info, "type" to issue.type,
            )
        }
        return ok(list)
    }

    /** -> data: the coupons the user may still claim (CouponIssueListEntity). */
    fun couponIssueList(r: JsonObject): Reply {
        val user = s.userOf(r)
        return ok(claimable(user).map {
            linkedMapOf(
                "id" to it.id.toString(), "title" to it.title, "start_time" to it.startTime, "end_time" to it.endTime,
                "coupon_price" to it.couponPrice.toPlainString(), "use_min_price" to it.useMinPrice.toPlainString(),
                "total_count" to it.totalCount.toString(), "remain_count" to it.remainCount.toString(),
                "is_permanent" to if (it.endTime == "0") "1" else "0", "status" to "1", "is" to "0",
            )
        })
    }

    /** coupon_id: an issued coupon, claimed once per user while some remain. */
    fun getCoupon(r: JsonObject): Reply {
        val user = s.userOf(r)
        val issue = s.coupons.firstOrNull { it.id == r.int("coupon_id") } ?: fail("优惠券不存在")
        if (s.userCoupons.any { it.uid == user.id && it.cid == issue.id }) fail("您已领取过该优惠券")
        if (issue.remainCount <= 0 || expired(issue)) fail("优惠券已领完")
        issue.remainCount--
        s.userCoupons.add(UserCoupon(s.userCoupons.size + 1, issue.id, user.id, now()))
        return ok(msg = "领取成功")
    }

    /** -> data: the newest coupon the user may claim (NewCouponEntity). */
    fun index(r: JsonObject): Reply {
        val c = claimable(s.userOf(r)).lastOrNull() ?: fail("暂无新优惠券")
        return ok(linkedMapOf(
            "id" to c.id, "title" to c.title, "info" to c.info,
            "coupon_time" to if (c.endTime == "0") "永久有效" else c.startTime + "至" + c.endTime,
            "coupon_price" to c.couponPrice.toPlainString(), "use_min_price" to c.useMinPrice.toPlainString(),
            "versionCode" to c.id,
        ))
    }

    private fun claimable(user: User) = s.coupons.filter { c ->
        c.remainCount > 0 && !expired(c) && s.userCoupons.none { it.uid == user.id && it.cid == c.id }
    }

    private fun expired(c: CouponIssue) = c.endTime != "0" && c.endTime < LocalDate.now().toString()
}
