/*
 * Forwards the business-overview BusinessOverviewEntity to a BaseCallback, splitting on isSuccess
 * and turning Rx errors into error text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.BusinessOverviewEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 经营概况
 */
class GetBusinessSituationObserver(private val listener: BaseCallback<BusinessOverviewEntity>) : Observer<BusinessOverviewEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BusinessOverviewEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Reply-level failures and thrown errors both end in the same onError(String), so the listener
     * cannot tell them apart.
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
