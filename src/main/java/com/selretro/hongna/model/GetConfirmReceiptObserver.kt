/*
 * Passes the confirm-receipt CommonEntity to a BaseCallback, choosing onSuccess or onError for
 * each emitted item and sending Rx errors to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 确认收货
 */
class GetConfirmReceiptObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The entity is handed to onSuccess unchanged; nothing is transformed or copied here first.
     */
    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
