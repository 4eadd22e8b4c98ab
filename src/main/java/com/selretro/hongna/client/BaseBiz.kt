package com.selretro.hongna.client

import android.util.ArrayMap
import com.selretro.hongna.manager.SharedPreferencesManager

class BaseBiz {

    companion object {
        val instances: BaseBiz by lazy { BaseBiz() }
    }

    /**
     * A new map on every read, holding the common fields.
     */
    val baseRequest: ArrayMap<String, Any>
        get() {
            val map = ArrayMap<String, Any>()
            map["app_token"] = SharedPreferencesManager.loadString(SharedPreferencesManager.token, "")
            return map
        }
}
