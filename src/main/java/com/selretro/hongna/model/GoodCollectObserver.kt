/*
 * Adapts an RxJava CommonEntity result to a BaseCallback. Successful responses go to onSuccess;
 * failed ones (by their msg) and stream errors go to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoodCollectObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {
    override fun onComplete() {

    }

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
        // If the exception has no message, the listener receives the text "null".
        listener.onError(e.message.toString())
    }

}
