package com.selretro.hongna.model

import com.selretro.hongna.Reply
import com.selretro.hongna.TestServer
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.LoginEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.manager.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginModelTest {
    private val server = TestServer.server
    private lateinit var model: LoginModel

    @Before
    fun setUp() {
        model = LoginModel()
    }

    private fun sendCode(phone: String, type: Int): String {
        Reply<GetCodeEntity>().also { model.getCodeByPhone(type, phone, it) }.await()
        return server.smsCode(phone)!!
    }

    @Test
    fun registerThenLoginThenTokenCheck() {
        val code = sendCode("13900000001", 1)
        val registered = Reply<TokenEntity>().also {
            model.userRegister(code, "13900000001", "abc123", "abc123", "HN0001", it)
        }.await()
        assertNull(registered.error)

        val login = Reply<LoginEntity>().also { model.userLogin("13900000001", "abc123", it) }.await()
        SharedPreferencesManager.putString("TOKEN", login.result!!.data!!.token!!)
        val check = Reply<CommonEntity>().also { model.checkUserToken(it) }.await()
        assertNull(check.error)
    }

    @Test
    fun wrongPasswordAndWrongCodeReachOnError() {
        val login = Reply<LoginEntity>().also { model.userLogin("13800000001", "wrong", it) }.await()
        assertEquals("账号或密码错误", login.error)

        val code = sendCode("13900000002", 1)
        val wrong = if (code == "000000") "111111" else "000000"
        val registered = Reply<TokenEntity>().also {
            model.userRegister(wrong, "13900000002", "abc123", "abc123", "HN0001", it)
        }.await()
        assertEquals("验证码错误", registered.error)
    }
}
