/*
 * Routes a ProductDetailsEntity to BaseCallback.onSuccess when isSuccess is true; otherwise, and
 * on any thrown error, it calls onError with text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ProductDetailsEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ProductDetailsObserver(private val listener: BaseCallback<ProductDetailsEntity>) : Observer<ProductDetailsEntity> {

    override fun onNext(t: ProductDetailsEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * The string template makes a null exception message arrive as "null", which the listener may
     * end up displaying as is.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
