/*
 * Sends a ThirdLvGoodsListEntity result to the listener, using isSuccess to choose between
 * onSuccess and onError with the entity's msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//快速下单
class QuickOrderObserver(private val listener: BaseCallback<ThirdLvGoodsListEntity>) : Observer<ThirdLvGoodsListEntity> {
    override fun onNext(t: ThirdLvGoodsListEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    /**
     * The Disposable is discarded, so nothing here can stop the request if the caller goes away.
     */
    override fun onSubscribe(d: Disposable) {}

}
