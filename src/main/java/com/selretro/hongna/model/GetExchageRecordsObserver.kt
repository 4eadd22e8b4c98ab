/*
 * Passes the exchange-record list GoodaTecordingEntity to a BaseCallback, branching on isSuccess
 * and turning stream errors into message text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.GoodaTecordingEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 兑换记录列表
 */
class GetExchageRecordsObserver(private val listener: BaseCallback<GoodaTecordingEntity>) : Observer<GoodaTecordingEntity> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Only this method and onError reach the listener; onSubscribe and onComplete do nothing.
     */
    override fun onNext(t: GoodaTecordingEntity) {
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
