/*
 * Delivers a BaseResponse of a mutable string list from an RxJava stream to a BaseCallback. Based
 * on isSuccess, it calls onSuccess with the response or onError with its msg.
 */
package com.selretro.hongna.model

import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HistoryObserver(private val listener: BaseCallback<BaseResponse<MutableList<String>>>): Observer<BaseResponse<MutableList<String>>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<MutableList<String>>) {
        // The list is passed through unchecked, so an empty one still counts as success when the
        // flag is true.
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }

    override fun onComplete() {
    }

}
