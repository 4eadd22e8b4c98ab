/*
 * Delivers a BaseResponse wrapping an APkVersion from an RxJava stream to a BaseCallback. It sends
 * the full response on success and only its msg on failure.
 */
package com.selretro.hongna.model

import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hx.version.APkVersion

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CheckApkVersionObserver(private val listener: BaseCallback<BaseResponse<APkVersion>>): Observer<BaseResponse<APkVersion>> {
    /**
     * Nothing happens on completion, so the listener gets one call per emitted response or error.
     */
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<APkVersion>) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        // A missing exception message reaches the listener as the text "null".
        listener.onError(e.message.toString())
    }

}
