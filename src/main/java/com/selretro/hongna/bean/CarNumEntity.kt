/*
 * Holds a response whose data is one Int, zero when absent.
 */
package com.selretro.hongna.bean

 class CarNumEntity :BaseResult(){

    /**
     * data : 个数
     */

    var data:Int = 0
}
