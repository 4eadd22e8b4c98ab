/*
 * Holds a response whose data is left untyped, so any JSON value fits.
 */
package com.selretro.hongna.bean

class CommonEntity :BaseResult(){

    var data:Any? = null
}
