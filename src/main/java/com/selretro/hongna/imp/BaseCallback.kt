/*
 * Receives either a result of type T or an error message.
 */
package com.selretro.hongna.imp

/**
 * 回调
 */
interface BaseCallback<in T> {
    fun onSuccess(result: T)

    fun onError(message: String)
}
