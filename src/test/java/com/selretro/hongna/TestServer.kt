package com.selretro.hongna

import android.os.Looper
import com.selretro.hongna.imp.BaseCallback
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The stand-in server, started once per test sandbox; every model is pointed at it. */
object TestServer {
    val server: StubServer by lazy {
        StubServer().also { System.setProperty("hongna.server", it.start()) }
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
