/*
 * Forwards a RedPacketEntity to the listener on success and reduces both server failures and
 * thrown errors to a message string.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.RedPacketEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RedPacketObserver(private val listener: BaseCallback<RedPacketEntity>) : Observer<RedPacketEntity> {
    override fun onNext(t: RedPacketEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * A null exception message reaches the listener as the literal text "null", because of the
     * string template.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}
}
