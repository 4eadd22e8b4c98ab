/*
 * Maps each VipGoodsEntity emission onto the listener, choosing onSuccess or onError, and turns
 * stream errors into message strings.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.VipGoodsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MemberShipObserver(private val listener: BaseCallback<VipGoodsEntity>):Observer<VipGoodsEntity>{
    override fun onNext(t: VipGoodsEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * When the exception message is null, the listener gets the four-character string "null", not
     * an empty one.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
