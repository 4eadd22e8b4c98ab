/*
 * Routes each ThirdLvGoodsListEntity from an RxJava stream to a BaseCallback. It calls onSuccess
 * with the entity when isSuccess is true and onError with its msg when false.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoodsListObserver(private val listener: BaseCallback<ThirdLvGoodsListEntity>): Observer<ThirdLvGoodsListEntity> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ThirdLvGoodsListEntity) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        // Thrown errors reach the same onError as server failures, as plain message text.
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
