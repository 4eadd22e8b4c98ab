/*
 * Consumes a CommonEntity stream without acting on any event, so every result, error and
 * completion is dropped and nothing is reported back.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SaveDeviceTokenObserver : Observer<CommonEntity> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: CommonEntity) {
    }

    override fun onError(e: Throwable) {

    }

}
