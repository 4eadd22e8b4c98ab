/*
 * Reports the order-cancel CommonEntity to a BaseCallback with one onSuccess or onError per
 * emitted item, plus onError for any stream failure.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 取消订单
 */
class GetCanceOrderObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * On the failure branch only msg leaves this observer; the entity's other fields are dropped.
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
