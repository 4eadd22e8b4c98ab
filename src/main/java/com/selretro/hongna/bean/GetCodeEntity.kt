/*
 * Holds a response with untyped data; only the BaseResult fields have fixed types.
 */
package com.selretro.hongna.bean

class GetCodeEntity : BaseResult(){

    var data: Any? = null
}
