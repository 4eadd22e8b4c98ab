/*
 * Routes each CommonEntity from the add-bank-card request to a BaseCallback. If the entity's
 * success flag is set, it calls onSuccess; otherwise it calls onError with msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 添加银行卡
 */
class AddBankObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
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
        // A Throwable with no message is passed on as the text "null", because Kotlin's toString
        // on a null value yields that string.
        listener.onError(e.message.toString())
    }
}
