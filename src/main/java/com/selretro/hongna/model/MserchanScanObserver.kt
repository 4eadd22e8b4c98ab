/*
 * Forwards a CommonEntity result to a BaseCallback, with isSuccess deciding between the success
 * path and the error path.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MserchanScanObserver(private val listener: BaseCallback<CommonEntity>): Observer<CommonEntity> {
    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    /**
     * Nothing is done at subscription time, so no loading state or cancel handle is set up here.
     */
    override fun onSubscribe(d: Disposable) {}

}
