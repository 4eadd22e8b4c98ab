/*
 * Feeds province, city and district JsonArea data to a BaseCallback. It judges success by a code
 * string rather than an isSuccess flag, and passes failures on as message text.
 */
package com.selretro.hongna.model

import com.selretro.hongna.imp.BaseCallback
import com.lljjcoder.citypickerview.model.JsonArea

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 获取省市区数据
 */
class GetAreaValueObserver(private val listener: BaseCallback<JsonArea>) : Observer<JsonArea> {

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: JsonArea) {

        // Success needs code to equal the string "1" exactly; a null or any other code sends
        // message to onError.
        if ("1" == t.code) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.message)
        }
    }

    override fun onError(e: Throwable) {

        listener.onError(e.message.toString())
    }
}
