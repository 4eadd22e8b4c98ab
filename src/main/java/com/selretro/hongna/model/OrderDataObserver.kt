/*
 * Passes a PayOrderDataEntity to the listener when isSuccess holds; otherwise, and on stream
 * errors, only a message string goes out.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.PayOrderDataEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//支付订单数据的Observer
class OrderDataObserver(private val listener: BaseCallback<PayOrderDataEntity>): Observer<PayOrderDataEntity> {
    /**
     * A failed response and a thrown exception both end up in the same onError callback with a
     * String.
     */
    override fun onNext(t: PayOrderDataEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
