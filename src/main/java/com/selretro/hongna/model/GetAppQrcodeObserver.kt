/*
 * Hands the ShareEntity from the QR-code request to a BaseCallback, choosing onSuccess or onError
 * by the entity's isSuccess flag.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ShareEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 获取App二维码
 */
class GetAppQrcodeObserver(private val listener: BaseCallback<ShareEntity>) : Observer<ShareEntity> {
    /**
     * Completion fires no callback, so the listener hears about a result only through onNext or
     * onError.
     */
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ShareEntity) {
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
