/*
 * Passes each TokenEntity to the listener's onSuccess when isSuccess holds, and otherwise reports
 * the entity's msg through onError.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class IsOpenObserver(private val listener: BaseCallback<TokenEntity>): Observer<TokenEntity> {

    override fun onNext(t: TokenEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * Network or parsing failures take this path, so the listener cannot tell them from a
     * server-side refusal.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}


}
