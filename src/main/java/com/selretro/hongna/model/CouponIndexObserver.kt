/*
 * Adapts an RxJava stream of NewCouponEntity to a BaseCallback, so callers receive one onSuccess
 * or onError per emission instead of handling Observer events.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.NewCouponEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CouponIndexObserver(private val listener: BaseCallback<NewCouponEntity>): Observer<NewCouponEntity> {

    /**
     * 订阅
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * 请求回来的内容，通过监听回调出去
     */
    override fun onNext(t: NewCouponEntity) {
        // Success is judged only by the entity's isSuccess flag; when it is false, the listener
        // gets the msg string, not the entity.
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    /**
     * 报错，通过监听回调出去
     */
    override fun onError(e: Throwable) {
        // A Throwable with a null message is reported as the text "null".
        listener.onError(e.message.toString())
    }

    /**
     * 完成，这个方法暂时不需要实现
     */
    override fun onComplete() {
    }

}
