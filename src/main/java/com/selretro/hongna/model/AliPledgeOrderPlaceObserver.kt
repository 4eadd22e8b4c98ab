/*
 * Adapts an RxJava CommonEntity result to a BaseCallback. A response flagged successful goes to
 * onSuccess; otherwise its msg, or a thrown error's message, goes to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AliPledgeOrderPlaceObserver (private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {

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

    /**
     * No Disposable is kept, so this observer holds no way to cancel the subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }


}
