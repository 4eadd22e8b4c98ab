/*
 * Bridges a GroupZoneListEntity stream to a BaseCallback, forwarding the whole entity on success
 * and only its msg on failure.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.GroupZoneListEntity
import com.selretro.hongna.imp.BaseCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MakeIndexObserver(private val listener: BaseCallback<GroupZoneListEntity>):Observer<GroupZoneListEntity>{

    override fun onNext(t: GroupZoneListEntity) {
        if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
    }

    override fun onError(e: Throwable) {
        listener.onError("${e.message}")
    }

    override fun onComplete() {}

    /**
     * The Disposable is not kept, so this observer cannot cancel the subscription once it has
     * started.
     */
    override fun onSubscribe(d: Disposable) {}

}
