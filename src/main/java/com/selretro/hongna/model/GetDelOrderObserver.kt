/*
 * Delivers the delete-order reply to a BaseCallback, branching on isSuccess for emitted items and
 * reporting stream errors by message.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 删除订单
 */
class GetDelOrderObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    /**
     * Completion triggers no callback, so a stream that completes without emitting leaves the
     * listener uncalled.
     */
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

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
