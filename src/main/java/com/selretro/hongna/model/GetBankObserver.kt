/*
 * Turns the bank-name list reply into BaseCallback calls: a successful BankNamelistEntity goes to
 * onSuccess whole, while a failed one yields only its msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.BankNamelistEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 银行名称列表
 */
class GetBankObserver(private val listener: BaseCallback<BankNamelistEntity>) : Observer<BankNamelistEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Each emission triggers exactly one listener call, so a stream emitting several items would
     * notify the listener several times.
     */
    override fun onNext(t: BankNamelistEntity) {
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
