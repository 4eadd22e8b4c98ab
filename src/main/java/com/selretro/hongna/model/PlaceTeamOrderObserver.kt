/*
 * Adapts a CommonEntity stream to BaseCallback, reporting success with the whole entity and any
 * failure as a string message.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PlaceTeamOrderObserver(private val listener: BaseCallback<CommonEntity>):Observer<CommonEntity>{

    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    /**
     * No callback fires on completion, so the listener learns the outcome only from onNext or
     * onError.
     */
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
