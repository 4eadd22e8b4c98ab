/*
 * Converts a CommonEntity emitted by an RxJava stream into a BaseCallback result. isSuccess picks
 * onSuccess or onError, and thrown errors are mapped to their messages.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CouponObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {

    /**
     * The Disposable is not stored, so nothing here can dispose the subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: CommonEntity) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }

    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
