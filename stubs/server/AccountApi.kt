// Stand-in for the app's backend, which can't be had: the account endpoints (SMS codes, register,
// login, token check, password reset) that model/LoginModel.kt calls.
package stubs.server

import com.google.gson.JsonObject
import java.math.BigDecimal

class AccountApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/index/getCodeByPhone" to ::getCodeByPhone,
        "/api/index/userRegister" to ::userRegister,
        "/api/index/userLogin" to ::userLogin,
        "/api/index/checkUserToken" to ::checkUserToken,
        "/api/index/forgetPassword" to ::forgetPassword,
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
