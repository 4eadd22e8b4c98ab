/*
 * Passes each VipGoodsEntity from an RxJava stream to a BaseCallback, with isSuccess choosing
 * onSuccess or onError. Thrown errors are reported by their message text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.VipGoodsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FoodCollectionObserver(private val listener: BaseCallback<VipGoodsEntity>): Observer<VipGoodsEntity> {
    /**
     * Completion is ignored, so the listener hears nothing when the stream ends.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: VipGoodsEntity) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

}
