/*
 * Routes a SortEntity result into BaseCallback, calling onSuccess with the entity or onError with
 * a message, chosen by isSuccess.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.SortEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShopCateObserver(private val listener: BaseCallback<SortEntity>) : Observer<SortEntity> {
    override fun onNext(t: SortEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * If the exception carries no message, the template yields the string "null" for the listener.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}


}
