/*
 * Adapts an RxJava Observer of MakeDetailsEntity to BaseCallback, reducing every failure, whether
 * reported by the server or thrown, to a string.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.MakeDetailsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MakeDetailsObserver(private val listener: BaseCallback<MakeDetailsEntity>):Observer<MakeDetailsEntity>{


    override fun onNext(t: MakeDetailsEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    /**
     * Completion sends no callback, so the listener's last call is the one made from onNext or
     * onError.
     */
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
