/*
 * Relays the CommonEntity from the Alipay order request to a BaseCallback, giving one success or
 * error call per emitted item and one error call for a stream failure.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　:支付宝订单id
 */
class GetAliPledgeTopUpOrderObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * onSuccess receives the whole entity, so the caller reads any payload from it; on failure
     * only msg is passed on.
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
