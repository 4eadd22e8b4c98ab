/*
 * Reports either a list of T results or an error message.
 */
package com.selretro.hongna.imp

/**
 * 回调
 */
interface BaseCallbackByCollections<T> {
    fun onSuccess(result: List<T>)

    fun onError(message: String)
}
