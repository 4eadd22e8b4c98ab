/*
 * Delivers the GoodsRecordingDetailsEntity for an exchange order to a BaseCallback, choosing the
 * callback by isSuccess and mapping Rx errors to their message.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.GoodsRecordingDetailsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 兑换订单
 */
class GetExchangeOrderObserver(private val listener: BaseCallback<GoodsRecordingDetailsEntity>) : Observer<GoodsRecordingDetailsEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * onSuccess gets the full details entity, while the error branch keeps only its msg.
     */
    override fun onNext(t: GoodsRecordingDetailsEntity) {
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
