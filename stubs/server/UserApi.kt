// Stand-in for the app's backend, which can't be had: the signed-in user's endpoints (profile,
// account review, device token, merchant state, order counts) that model/PersonalModel.kt and
// model/HomeModel.kt call.
package stubs.server

import com.google.gson.JsonObject

class UserApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/getUserInfo" to ::getUserInfo,
        "/api/user/is_open" to ::isOpen,
        "/api/user/deviceNumberSave" to ::deviceNumberSave,
        "/api/user/whetherApply" to ::whetherApply,
        "/api/order/orderCount" to ::orderCount,
        "/api/Merchant/getMerchanInfo" to ::getMerchanInfo,
    )

    /** -> data: the user's profile and money (PersonalEntity); gold = points, money = balance. */
    fun getUserInfo(r: JsonObject): Reply {
        val u = s.userOf(r)
        return ok(linkedMapOf(
            "id" to u.id,
            "account" to u.phone,
            "tel" to u.phone,
            "nickname" to u.nickname,
            "true_name" to u.trueName,
            "headimgurl" to u.headimgurl,
            "sex" to u.sex,
            "birthday" to u.birthday,
            "balance" to u.balance.toPlainString(),
            "money" to u.balance.toPlainString(),
            "integral" to u.integral.toString(),
            "gold" to u.integral.toString(),
            "user_type" to u.userType,
            "pid" to u.pid.toString(),
            "invite_code" to u.inviteCode,
            "coupon_count" to "0",
        ))
    }

    /** -> data: "1" when the account may buy, "0" while it is under review (TokenEntity). */
    fun isOpen(r: JsonObject): Reply = ok(s.userOf(r).isOpen)

    /** device_type, device_token: kept on the user for push. */
    fun deviceNumberSave(r: JsonObject): Reply {
        val user = s.userOf(r)
        val token = r.str("device_token").trim()
        if (token.isEmpty()) fail("设备号不能为空")
        user.deviceType = r.str("device_type")
        user.deviceToken = token
        return ok(msg = "保存成功")
    }

    /**
     * -> data: {id, apply, is_pay, business, cash_deposit} (WhetherApplyEntity): apply "0" no
     * application yet; "1" with is_pay "0" the deposit is owed (id = the shop), "1" with "1" settled.
     */
    fun whetherApply(r: JsonObject): Reply {
        val user = s.userOf(r)
        val shop = s.shopOf(user)
        val deposit = s.system.get("cash_deposit")?.asString ?: "0.00"
        val data = mapOf(
            "id" to (shop?.id ?: 0).toString(),
            "apply" to if (shop == null) "0" else "1",
            "is_pay" to (shop?.isPay ?: "0"),
            "business" to if (shop?.isPay == "1") "1" else "0",
            "cash_deposit" to deposit,
        )
        val msg = when {
            shop == null -> "可以申请入驻"
            shop.isPay == "1" -> "您已入驻成功，无需重复申请"
            else -> "请支付入驻押金"
        }
        return ok(data, msg)
    }

    /** -> data: {s1..s5}: orders to pay, to ship, to receive, to evaluate, after-sales (OrderNumEntity). */
    fun orderCount(r: JsonObject): Reply {
        s.userOf(r)
        // No orders are kept yet.
        return ok(mapOf("s1" to 0, "s2" to 0, "s3" to 0, "s4" to 0, "s5" to 0))
    }

    /** -> data: the user's merchant shop and its takings (MerchantCenterEntity). */
    fun getMerchanInfo(r: JsonObject): Reply {
        val user = s.userOf(r)
        val shop = s.shopOf(user)
        if (shop == null || shop.isPay != "1") fail("您还不是商家")
        // No orders are kept yet, so the counts of this period are zero.
        return ok(linkedMapOf(
            "shop_title" to shop.title,
            "headimgurl" to user.headimgurl,
            "legal" to shop.legal,
            "tel" to shop.tel,
            "id_card" to shop.idCard,
            "address" to shop.address,
            "address_info" to shop.addressInfo,
            "bank" to shop.bank,
            "bank_id" to shop.bankId,
            "money" to shop.money.toPlainString(),
            "total_money" to shop.totalMoney.toPlainString(),
            "current_sales" to "0.00",
            "count_order" to "0",
            "payment_num" to "0",
        ))
    }
}
