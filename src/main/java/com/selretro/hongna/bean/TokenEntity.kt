/*
 * Carries a single nullable string as data beside the BaseResult fields.
 */
package com.selretro.hongna.bean

class TokenEntity : BaseResult() {
    var data: String? = null
}
