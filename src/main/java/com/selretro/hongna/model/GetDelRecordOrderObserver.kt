/*
 * Forwards the exchange-order deletion CommonEntity to a BaseCallback; the success flag picks
 * onSuccess or onError, and stream errors go to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 兑换订单删除
 */
class GetDelRecordOrderObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The check runs for every emission, and onSuccess receives the entity as it arrived.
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
