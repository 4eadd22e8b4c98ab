package com.selretro.hongna.bean

import android.text.TextUtils

open class BaseResult {

    /**
     * Defaults to empty, so isSuccess is false when status is absent.
     */
    var status: String = ""
    var msg: String = ""

    // a status of "1" marks a successful response
    val isSuccess: Boolean
        get() = TextUtils.equals("1", status)
}
