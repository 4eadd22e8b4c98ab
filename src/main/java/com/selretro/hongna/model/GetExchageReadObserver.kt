/*
 * Routes each CarNumEntity to a BaseCallback: onSuccess with the entity when isSuccess is set,
 * otherwise onError with its msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GetExchageReadObserver(private val listener: BaseCallback<CarNumEntity>) : Observer<CarNumEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: CarNumEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Upstream errors are reduced to their message string, which is "null" if the Throwable has
     * none.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
