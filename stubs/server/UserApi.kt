// Stand-in for the app's backend, which can't be had: the signed-in user's endpoints (profile and
// its editing, password, invite QR code, team, account review, device token, merchant state) that model/PersonalModel.kt and
// model/HomeModel.kt call.
package stubs.server

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

class UserApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/getUserInfo" to ::getUserInfo,
        "/api/user/userDataSave" to ::userDataSave,
        "/api/user/saveMyPwd" to ::saveMyPwd,
        "/api/user/getAppQrcode" to ::getAppQrcode,
        "/api/user/getMyTeam" to ::getMyTeam,
        "/api/user/is_open" to ::isOpen,
        "/api/user/deviceNumberSave" to ::deviceNumberSave,
        "/api/user/whetherApply" to ::whetherApply,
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
            "coupon_count" to u.silver.toString(),
            "bank" to u.bank,
            "bank_id" to u.bankId,
            "bank_tel" to u.bankTel,
            "bank_name" to u.bankName,
        ))
    }

    /** nickname, true_name, sex, birthday, headimgurl (the new avatar in Base64; "" keeps the old one). */
    fun userDataSave(r: JsonObject): Reply {
        val u = s.userOf(r)
        val nickname = r.str("nickname").trim()
        if (nickname.isEmpty()) fail("请输入昵称")
        val avatar = r.str("headimgurl")
        if (avatar.isNotEmpty()) u.headimgurl = s.store(Base64.getMimeDecoder().decode(avatar))
        u.nickname = nickname
        u.trueName = r.str("true_name").trim()
        u.sex = r.str("sex")
        u.birthday = r.str("birthday")
        return ok(msg = "保存成功")
    }

    /** old_pwd, new_pwd, news_pwd (the new one again). */
    fun saveMyPwd(r: JsonObject): Reply {
        val u = s.userOf(r)
        if (r.str("old_pwd") != u.password) fail("原密码错误")
        val password = r.str("new_pwd")
        if (password.length < 6) fail("密码长度不能少于6位")
        if (password != r.str("news_pwd")) fail("两次输入的密码不一致")
        u.password = password
        return ok(msg = "密码修改成功，请重新登录")
    }

    /** -> data: {invite_code, qrcode: a QR code image of the register link, role_code: that link} (ShareEntity). */
    fun getAppQrcode(r: JsonObject): Reply {
        val u = s.userOf(r)
        val link = "${s.baseUrl}/register?invite_code=${u.inviteCode}"
        val path = "/qrcode/${u.inviteCode}.png"
        s.uploads.getOrPut(path) {
            val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300)
            val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
        return ok(mapOf("invite_code" to u.inviteCode, "qrcode" to s.baseUrl + path, "role_code" to link))
    }

    /** -> data: {t_count the whole team, f_count direct friends, fs_count their friends, f_list the direct friends} (MyFriendsEntity). */
    fun getMyTeam(r: JsonObject): Reply {
        val u = s.userOf(r)
        val direct = s.users.filter { it.pid == u.id }
        val second = s.users.filter { f -> direct.any { it.id == f.pid } }
        var team = 0
        var level = direct
        while (level.isNotEmpty()) {
            team += level.size
            level = s.users.filter { f -> level.any { it.id == f.pid } }
        }
        return ok(mapOf(
            "t_count" to team.toString(),
            "f_count" to direct.size.toString(),
            "fs_count" to second.size.toString(),
            "f_list" to direct.map {
                mapOf("id" to it.id, "tel" to it.phone, "nickname" to it.nickname, "headimgurl" to it.headimgurl,
                    "add_time" to it.addTime, "last_login_time" to it.lastLoginTime)
            },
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

    /** -> data: the user's merchant shop and its takings (MerchantCenterEntity). */
    fun getMerchanInfo(r: JsonObject): Reply {
        val user = s.userOf(r)
        val shop = s.shopOf(user)
        if (shop == null || shop.isPay != "1") fail("您还不是商家")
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
            "current_sales" to shop.totalMoney.toPlainString(),
            "count_order" to s.orders.count { it.shopId == shop.id && it.status != "1" && it.status != "9" }.toString(),
            "payment_num" to s.takings.count { it.shopId == shop.id }.toString(),
        ))
    }
}
