/*
 * Delivers the balance and points log GoldCountEntity to a BaseCallback, routing each item by
 * isSuccess and each stream error to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.GoldCountEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 积分记录（余额）
 */
class GetBalanceLogObserver(private val listener: BaseCallback<GoldCountEntity>) : Observer<GoldCountEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: GoldCountEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Errors raised by the upstream stream arrive here, and their message, or "null" when absent,
     * becomes the listener's error text.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
