/*
 * Hands the explanation-info AfterServiceDetailsEntity to a BaseCallback, calling onSuccess when
 * isSuccess is set and onError with msg otherwise.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.AfterServiceDetailsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 获取说明信息
 */
class GetExplainInfoObserver(private val listener: BaseCallback<AfterServiceDetailsEntity>) : Observer<AfterServiceDetailsEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: AfterServiceDetailsEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Thrown errors share the listener's onError with failed replies, and a missing message
     * arrives as "null".
     */
    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
