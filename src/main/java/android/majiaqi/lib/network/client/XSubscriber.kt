/*
 * Turns each stream event into one success or failure callback for subclasses. onError maps a
 * Throwable to a NetError and offers it to XClient.commonProvider first, calling onFail only when
 * that handler does not return true. onNext sends null values to onFail and others to onSuccess.
 */
package android.majiaqi.lib.network.client

import com.google.gson.JsonParseException

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

// 普通数据请求的订阅者

abstract class XSubscriber<T> : ResourceSubscriber<T>() {
    override fun onError(it: Throwable?) {
        // A null error returns with no callback, and a NetError passes through unchanged. An
        // HttpException with code 503 becomes "网络异常 503".
        val error = when(it) {
            null -> return
            is NetError -> it
            is SocketTimeoutException -> NetError("网络中断，请检查您的网络状态")
            is ConnectException -> NetError("网络中断，请检查您的网络状态")
            is UnknownHostException -> NetError("请检查您的网络状态")
            is JsonParseException -> NetError("数据解析失败")
            is HttpException -> when (it.code()) {
                404 -> NetError("API 404")
                500 -> NetError("API 500")
                501 -> NetError("API 501")
                else -> NetError("网络异常 ${it.code()}")
            }
            else -> NetError(it.message ?: "")
        }

        // A null provider makes this comparison false, so the error falls through to onFail.
        if (useCommonErrorHandler() && XClient.commonProvider?.handleError(error) == true) {
            return
        }

        onFail(error)
    }

    override fun onNext(it: T?) {
        if (it == null) {
            onFail(NetError("服务未返回数据"))
        } else {
            onSuccess(it)
        }
    }

    override fun onComplete() {
    }

    protected fun useCommonErrorHandler(): Boolean {
        return true
    }

    // 网络请求成功
    protected abstract fun onSuccess(data: T)
    // 网络请求失败
    protected abstract fun onFail(error: NetError)
}
