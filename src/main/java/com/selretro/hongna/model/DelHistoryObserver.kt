/*
 * Relays a CommonEntity from an RxJava stream to its BaseCallback. Successful responses go to
 * onSuccess; unsuccessful ones and stream errors go to onError as strings.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DelHistoryObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {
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
        // An exception without a message arrives at the listener as "null".
        listener.onError(e.message.toString())
    }


}
