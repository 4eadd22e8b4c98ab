/*
 * Generic reply base that adds a read-only, nullable data of type T to the fields of BaseResult.
 */
package com.selretro.hongna.client

import com.selretro.hongna.bean.BaseResult

open class BaseResponse<out T> : BaseResult() {
    val data: T? = null
}
