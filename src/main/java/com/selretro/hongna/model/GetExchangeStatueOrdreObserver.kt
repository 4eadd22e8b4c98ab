/*
 * Forwards the CommonEntity from the exchange-click request to a BaseCallback, with one success or
 * error call per item plus onError on stream failure.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 点击兑换
 */
class GetExchangeStatueOrdreObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    /**
     * Completion is ignored, so an empty stream produces no listener call at all.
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
