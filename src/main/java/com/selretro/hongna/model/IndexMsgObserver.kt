/*
 * Adapts an RxJava stream of HomeMsgEntity to a BaseCallback. Successful entities are reported
 * through onSuccess, and failed ones, by their msg, through onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.HomeMsgEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class IndexMsgObserver(private val listener: BaseCallback<HomeMsgEntity>): Observer<HomeMsgEntity> {

    /**
     * 订阅
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * 请求回来的内容，通过监听回调出去
     */
    override fun onNext(t: HomeMsgEntity) {
        // isSuccess alone decides the branch; no other field of the entity is checked here.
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
        // Stream errors are reduced to their message, which reads "null" when the exception has
        // none.
        listener.onError(e.message.toString())
    }

    /**
     * 完成，这个方法暂时不需要实现
     */
    override fun onComplete() {
    }

}
