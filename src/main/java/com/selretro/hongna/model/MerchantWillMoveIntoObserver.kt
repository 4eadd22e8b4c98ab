/*
 * Passes each MerchantsEntity from an RxJava stream to a BaseCallback: onSuccess when isSuccess is
 * true, otherwise onError with msg; completion and subscription do nothing.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.MerchantsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MerchantWillMoveIntoObserver(private val listener: BaseCallback<MerchantsEntity>) : Observer<MerchantsEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: MerchantsEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Transport failures and server-side failures both end up in the same onError with only a
     * string.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

}
