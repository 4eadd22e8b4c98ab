/*
 * Turns a CommonEntity stream into BaseCallback calls, so callers see only onSuccess with the
 * entity or onError with a message string.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//积分签到的Observer
class IntegralSignInObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * A Throwable with no message arrives as the literal text "null", because the template turns
     * the null into that string.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
