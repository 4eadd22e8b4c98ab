/*
 * Hands each CommonEntity from an RxJava stream to a BaseCallback: onSuccess when isSuccess is
 * true, otherwise onError with the entity's msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UserPayQrObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * A null throwable message becomes the text "null" for the listener.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

}
