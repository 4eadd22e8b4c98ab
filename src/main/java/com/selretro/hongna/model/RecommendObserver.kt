/*
 * Turns a BaseResponse that wraps a MutableList of RecommendEntity into BaseCallback calls,
 * checking isSuccess on the wrapper and not on the list items.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.RecommendEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 推荐列表
 */
class RecommendObserver(private val listener: BaseCallback<BaseResponse<MutableList<RecommendEntity>>>) :
    Observer<BaseResponse<MutableList<RecommendEntity>>> {


    /**
     * The listener gets the whole BaseResponse, not the bare list, so it must unwrap the data
     * itself; an empty list still counts as success.
     */
    override fun onNext(t: BaseResponse<MutableList<RecommendEntity>>) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}
}
