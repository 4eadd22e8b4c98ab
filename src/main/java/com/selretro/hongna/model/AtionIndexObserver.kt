/*
 * Passes each HomeSortEntity from an RxJava stream to a BaseCallback. It splits on isSuccess into
 * onSuccess with the entity or onError with its msg, and stream errors arrive as text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.HomeSortEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AtionIndexObserver(private val listener: BaseCallback<HomeSortEntity>): Observer<HomeSortEntity> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: HomeSortEntity) {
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
     * Completion is ignored; the listener hears only through onSuccess or onError.
     */
    override fun onComplete() {
    }

}
