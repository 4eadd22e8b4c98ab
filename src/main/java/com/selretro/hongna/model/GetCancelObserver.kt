/*
 * Maps the cancel request's CommonEntity to BaseCallback results using its isSuccess flag, and
 * maps stream errors to their message text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 取消
 */
class GetCancelObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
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
     * e.message may be null; toString turns that into "null" instead of throwing.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
