/*
 * Receives a CommonEntity from an RxJava stream and hands it to the BaseCallback, as a success or
 * as an error message depending on isSuccess. Thrown errors also become messages.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ApplyAgencyObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {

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
        // A Throwable without a message yields the string "null" here.
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
