// Stand-in for the app's backend, which can't be had: the account endpoints (SMS codes, register,
// login, token check, password reset, account application with its areas and photos) that
// model/LoginModel.kt calls.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

/** One place of the area tree: a province with its cityList, a city with its distinctList, or a district. */
class Area {
    var id: String = ""
    var name: String = ""
    var cityList: List<Area>? = null
    var distinctList: List<Area>? = null
}

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** Keeps [bytes] where the server serves them and answers their full URL. */
fun State.store(bytes: ByteArray): String {
    val path = "/upload/${uploads.size + 1}.png"
    uploads[path] = bytes
    return baseUrl + path
}

class AccountApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/index/getCodeByPhone" to ::getCodeByPhone,
        "/api/index/userRegister" to ::userRegister,
        "/api/index/userLogin" to ::userLogin,
        "/api/index/checkUserToken" to ::checkUserToken,
        "/api/index/forgetPassword" to ::forgetPassword,
        "/api/ding/getAreaValue" to ::getAreaValue,
        "/api/Ding/uploadImg" to ::uploadImg,
        "/api/ding/apply_open" to ::applyOpen,
    )

    /** phone, type (1 register, 2 forgotten password, 3 merchant application). */
    fun getCodeByPhone(r: JsonObject): Reply {
        val phone = phoneOf(r.str("phone"))
        when (r.int("type")) {
            1 -> if (s.userByPhone(phone) != null) fail("该手机号已注册")
            2 -> if (s.userByPhone(phone) == null) fail("该手机号未注册")
        }
        s.sendSmsCode(phone)
        return ok(msg = "验证码已发送")
    }

    /** tel, password, re_password, p_invite_code, code -> data: the new token (TokenEntity). */
    fun userRegister(r: JsonObject): Reply {
        val phone = phoneOf(r.str("tel"))
        if (s.userByPhone(phone) != null) fail("该手机号已注册")
        val code = r.str("code").trim()
        s.checkSmsCode(phone, code)
        val password = newPassword(r)
        val inviteCode = r.str("p_invite_code").trim()
        if (inviteCode.isEmpty()) fail("请输入邀请码")
        val inviter = s.userByInviteCode(inviteCode) ?: fail("邀请码不存在")

        val user = User()
        user.id = s.nextUserId()
        user.phone = phone
        user.password = password
        user.nickname = "用户" + phone.takeLast(4)
        user.balance = BigDecimal("0.00")
        user.integral = 0
        user.inviteCode = s.newInviteCode()
        user.pid = inviter.id
        user.addTime = now()
        s.users.add(user)
        s.useSmsCode(phone)
        return ok(s.newToken(user), "注册成功")
    }

    /** type (the app sends 2: account and password), account, password -> data: {token} (LoginEntity). */
    fun userLogin(r: JsonObject): Reply {
        val account = r.str("account").trim()
        val password = r.str("password")
        if (account.isEmpty()) fail("请输入账号")
        if (password.isEmpty()) fail("请输入密码")
        val user = s.userByPhone(account)
        if (user == null || user.password != password) fail("账号或密码错误")
        user.lastLoginTime = now()
        return ok(mapOf("token" to s.newToken(user)), "登录成功")
    }

    /** token (from pref "TOKEN"); app_token is honoured as well. */
    fun checkUserToken(r: JsonObject): Reply {
        s.userOf(r)
        return ok(msg = "验证成功")
    }

    /** password, re_password, phone, code. */
    fun forgetPassword(r: JsonObject): Reply {
        val phone = phoneOf(r.str("phone"))
        val user = s.userByPhone(phone) ?: fail("该手机号未注册")
        s.checkSmsCode(phone, r.str("code").trim())
        user.password = newPassword(r)
        s.useSmsCode(phone)
        return ok(msg = "密码修改成功")
    }

    /** -> {code "1", message, dataList: the area tree} (JsonArea). */
    fun getAreaValue(r: JsonObject): Reply = raw(mapOf("code" to "1", "message" to "请求成功", "dataList" to s.areas))

    /** imgs: the image in Base64 -> data: its URL. */
    fun uploadImg(r: JsonObject): Reply {
        val bytes = try {
            Base64.getMimeDecoder().decode(r.str("imgs").substringAfter("base64,"))
        } catch (e: IllegalArgumentException) {
            fail("图片格式错误")
        }
        if (bytes.isEmpty()) fail("请选择图片")
        return ok(s.store(bytes), "上传成功")
    }

    /** The account application: tel, enter_name, enter_people, invoice_type, the addresses and the document photo URLs. */
    fun applyOpen(r: JsonObject): Reply {
        val phone = phoneOf(r.str("tel"))
        if (s.userByPhone(phone) != null) fail("该手机号已注册")
        if (r.str("enter_name").isBlank()) fail("请输入企业名称")
        if (r.str("enter_people").isBlank()) fail("请输入企业负责人姓名")
        if (r.str("people_type") !in listOf("1", "2", "3")) fail("请选择客户类型")
        if (r.str("invoice_type").isEmpty()) fail("请选择发票类型")
        if (r.str("area_id").isEmpty() || r.str("address").isBlank()) fail("请填写注册地址")
        s.applications.removeAll { it.str("tel") == phone }
        s.applications.add(r)
        return ok(msg = "提交成功，请注册账号")
    }

    private fun phoneOf(raw: String): String {
        val phone = raw.trim()
        if (phone.isEmpty()) fail("请输入手机号")
        if (!Regex("1\\d{10}").matches(phone)) fail("手机号格式不正确")
        return phone
    }

    /** The checked new password of a request with "password" and "re_password". */
    private fun newPassword(r: JsonObject): String {
        val password = r.str("password")
        if (password.isEmpty()) fail("请输入密码")
        if (password.length < 6) fail("密码长度不能少于6位")
        if (r.str("re_password").isEmpty()) fail("请再次输入密码")
        if (password != r.str("re_password")) fail("两次输入的密码不一致")
        return password
    }
}
