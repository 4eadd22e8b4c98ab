/*
 * Passes each SpikeGoodsEntity to the listener's onSuccess when isSuccess holds, and otherwise
 * passes its msg to onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.SpikeGoodsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SeckillObserver(private val listener: BaseCallback<SpikeGoodsEntity>) : Observer<SpikeGoodsEntity> {
    override fun onNext(t: SpikeGoodsEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * Stream errors and server refusals share onError, so the listener gets a String in both
     * cases.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
