/*
 * Routes a CommonEntity from an RxJava stream into a BaseCallback. If isSuccess is true it calls
 * onSuccess with the entity, if false it calls onError with its msg, and thrown errors send their
 * message.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CouponAddObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {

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

    /**
     * There is no completion handling; results reach the listener only through onNext or onError.
     */
    override fun onComplete() {
    }

}
