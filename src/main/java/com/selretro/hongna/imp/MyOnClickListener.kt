/*
 * Passes the clicked value of type T to one handler.
 */
package com.selretro.hongna.imp

/**
 * 点击监听回调
 */
interface MyOnClickListener<in T> {
    fun onClick(any: T)
}
