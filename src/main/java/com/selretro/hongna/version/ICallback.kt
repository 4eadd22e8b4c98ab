/*
 * Declares a generic callback that reports either a value or an error message.
 */
package com.selretro.hongna.version

interface ICallback<T> {
    fun onSuccess(icData: T)
    fun onError(msg: String)
}
