/*
 * Holds a labelled time window whose numeric state drives enable() and statusName().
 */
package com.selretro.hongna.bean

class LimitLabel {
    var id: String = ""
    var title: String = ""
    var end_time: Long = 0
    var star_time: Long = 0
    var state: Int = 0  //1进行中   -1已结束  其他未开始

    fun enable() = state == 1
    /**
     * Any state other than 1 and -1, for example 0 or 2, yields 未开始, and enable() returns false
     * for all of them.
     */
    fun statusName() = when (state) {
        1 -> "进行中"
        -1 -> "已结束"
        else -> "未开始"
    }

}
