/*
 * Forwards a BaseResponse holding a mutable list of strings from an RxJava stream to a
 * BaseCallback. It passes the whole response on success and just its msg otherwise.
 */
package com.selretro.hongna.model

import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FindObserver(private val listener: BaseCallback<BaseResponse<MutableList<String>>>): Observer<BaseResponse<MutableList<String>>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<MutableList<String>>) {
        // The list inside is not inspected, so an empty list with isSuccess true still goes to
        // onSuccess.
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
