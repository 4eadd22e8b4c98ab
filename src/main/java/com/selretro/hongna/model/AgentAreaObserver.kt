/*
 * Forwards each AgentAreaEntity from an RxJava stream to its BaseCallback, choosing onSuccess or
 * onError from the entity's isSuccess flag. Stream failures also reach onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.AgentAreaEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AgentAreaObserver(private val listener: BaseCallback<AgentAreaEntity>): Observer<AgentAreaEntity> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: AgentAreaEntity) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            // The entity itself is not passed on here; the listener only receives its msg text.
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
