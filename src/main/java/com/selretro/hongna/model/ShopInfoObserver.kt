/*
 * Adapts a ShopInfoEntity stream to BaseCallback, forwarding successful entities whole and
 * reducing every failure to a string.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ShopInfoEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShopInfoObserver(private val listener: BaseCallback<ShopInfoEntity>) : Observer<ShopInfoEntity> {

    override fun onNext(t: ShopInfoEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    /**
     * No subscription handle is stored, so nothing here can cancel the request once it is under
     * way.
     */
    override fun onSubscribe(d: Disposable) {}
}
