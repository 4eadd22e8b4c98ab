/*
 * Reports a MakeInmakeEntity result through BaseCallback, with onError carrying either the
 * entity's msg or the exception's message.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.MakeInmakeEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MakeInmakeObserver(private val listener: BaseCallback<MakeInmakeEntity>):Observer<MakeInmakeEntity>{
    /**
     * If isSuccess is false, the entity's remaining data is dropped and only msg reaches the
     * listener.
     */
    override fun onNext(t: MakeInmakeEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
