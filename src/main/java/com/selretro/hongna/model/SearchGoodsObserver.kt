/*
 * Bridges a ThirdLvGoodsListEntity stream to a BaseCallback, picking onSuccess or onError by
 * isSuccess and turning exceptions into message strings.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//搜索
class SearchGoodsObserver(private val listener: BaseCallback<ThirdLvGoodsListEntity>) : Observer<ThirdLvGoodsListEntity> {
    override fun onNext(t: ThirdLvGoodsListEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    /**
     * The Throwable is dropped after its message is read, so its cause and stack trace are not
     * passed on.
     */
    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

}
