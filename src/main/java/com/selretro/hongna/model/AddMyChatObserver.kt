/*
 * Bridges an RxJava stream of CommonEntity to a BaseCallback. A response with isSuccess set goes
 * to onSuccess; failed responses and stream errors both reach onError as strings.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AddMyChatObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {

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
        // If the exception has no message, Kotlin's nullable toString passes the text "null" to
        // the listener.
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
