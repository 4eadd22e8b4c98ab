/*
 * Passes the address-deletion reply to a BaseCallback, splitting emitted entities by isSuccess and
 * turning stream failures into onError calls.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 描述　: 删除地址
 */
class DelMyAddressObserver(private val listener: BaseCallback<CommonEntity>) : Observer<CommonEntity> {
    /**
     * A failed reply is not raised as a stream error; the listener gets the entity's msg through
     * the same onError used for thrown exceptions.
     */
    override fun onNext(t: CommonEntity) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        listener.onError(e.message.toString())
    }
}
