/*
 * Hands each CouponIssueListEntity from an RxJava stream to a BaseCallback. It calls onSuccess
 * when isSuccess is true and onError with the entity's msg when it is false.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CouponIssueListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CouponIssueListObserver(private val listener: BaseCallback<CouponIssueListEntity>): Observer<CouponIssueListEntity> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: CouponIssueListEntity) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        // Stream errors share the same onError path as server-reported failures, delivered as
        // message text.
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
