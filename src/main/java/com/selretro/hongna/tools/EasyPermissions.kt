package com.selretro.hongna.tools

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Asks for the permissions not yet granted and reports once whether all of them are granted.
 */
class EasyPermissions private constructor(private val permissions: Array<out String>) {

    companion object {
        fun create(vararg permissions: String): EasyPermissions = EasyPermissions(permissions)
    }

    private var callback: ((Boolean) -> Unit)? = null

    fun callback(callback: (Boolean) -> Unit): EasyPermissions {
        this.callback = callback
        return this
    }

    fun request(activity: Activity) {
        RxPermissions(activity as FragmentActivity).request(*permissions).subscribe { callback?.invoke(it) }
    }
}
