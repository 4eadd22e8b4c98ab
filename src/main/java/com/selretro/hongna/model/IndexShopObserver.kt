/*
 * Passes each NearbyStoresEntity from an RxJava stream to a BaseCallback. The isSuccess flag
 * chooses between onSuccess with the entity and onError with its msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.NearbyStoresEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class IndexShopObserver(private val listener: BaseCallback<NearbyStoresEntity>): Observer<NearbyStoresEntity> {

    /**
     * 订阅
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * 请求回来的内容，通过监听回调出去
     */
    override fun onNext(t: NearbyStoresEntity) {
        // Success depends only on isSuccess, and the listener receives the entity as is.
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
        // Stream errors reach the same onError as failed responses, with "null" if the exception
        // has no message.
        listener.onError(e.message.toString())
    }

    /**
     * 完成，这个方法暂时不需要实现
     */
    override fun onComplete() {
    }

}
