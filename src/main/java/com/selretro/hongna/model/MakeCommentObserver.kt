/*
 * Sends a CommentListEntity result to a BaseCallback, choosing onSuccess or onError by the
 * entity's own isSuccess flag.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommentListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MakeCommentObserver(private val listener: BaseCallback<CommentListEntity>):Observer<CommentListEntity>{

    override fun onNext(t: CommentListEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * The listener receives only the exception's message text; the Throwable itself and its stack
     * trace go no further.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
