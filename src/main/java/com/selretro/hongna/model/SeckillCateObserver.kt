/*
 * Adapts an RxJava Observer of SpikeListEntity to BaseCallback, handing successful entities on
 * whole and failures on as their msg text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.SpikeListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//秒杀分类的Observer
class SeckillCateObserver(private val listener: BaseCallback<SpikeListEntity>) : Observer<SpikeListEntity> {
    /**
     * When isSuccess is false, onSuccess is skipped entirely, so the listener sees only the error
     * string.
     */
    override fun onNext(t: SpikeListEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
