/*
 * Base for loaders: observe makes a request run on the io scheduler and deliver its results on the
 * Android main thread, so subscribers may touch views.
 */
package com.selretro.hongna.client

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class ClientLoader {

    protected fun <T> observe(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
