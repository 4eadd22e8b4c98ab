package com.selretro.hongna

import android.os.Looper
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.LoginEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.LoginModel
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The stand-in server, started once per test sandbox; every model is pointed at it. */
object TestServer {
    val server: StubServer by lazy {
        StubServer().also { System.setProperty("hongna.server", it.start()) }
    }

    /** Logs [phone] in through the app's LoginModel and keeps the token as LoginActivity does. */
    fun login(phone: String, password: String = "123456") {
        server
        val reply = Reply<LoginEntity>().also { LoginModel().userLogin(phone, password, it) }.await()
        SharedPreferencesManager.putString("TOKEN", reply.result!!.data!!.token!!)
    }

    /** Registers a new user [phone] invited by [inviteCode] through the app's LoginModel; answers its own invite code. */
    fun register(phone: String, inviteCode: String = "HN0001"): String {
        server
        Reply<GetCodeEntity>().also { LoginModel().getCodeByPhone(1, phone, it) }.await()
        val reply = Reply<TokenEntity>().also { LoginModel().userRegister(server.smsCode(phone)!!, phone, "123456", "123456", inviteCode, it) }.await()
        check(reply.error == null) { reply.error!! }
        return server.state.userByPhone(phone)!!.inviteCode
    }
}

/** A callback that keeps what it is given; await() runs the main looper until it is called. */
class Reply<T> : BaseCallback<T> {
    var result: T? = null
    var error: String? = null

    override fun onSuccess(result: T) {
        this.result = result
    }

    override fun onError(message: String) {
        error = message
    }

    fun await(): Reply<T> {
        val end = System.currentTimeMillis() + 10_000
        while (result == null && error == null) {
            check(System.currentTimeMillis() < end) { "no reply" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return this
    }
}
