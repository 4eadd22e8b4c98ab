/*
 * Holds a response whose data is a three-level tree of titled nodes, each nesting the next level
 * in its son list.
 */
package com.selretro.hongna.bean

class AreaValueEntity :BaseResult(){

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var pid: Int = 0

        var sort: Int = 0
        var title: String? = null
        var son: List<SonBeanX>? = null

        class SonBeanX {
            var id: Int = 0
            var pid: Int = 0

            var sort: Int = 0
            var title: String? = null
            var son: List<SonBean>? = null

            /**
             * Innermost level; it has no son list, so the tree stops here.
             */
            class SonBean {
                var id: Int = 0
                var pid: Int = 0

                var sort: Int = 0
                var title: String? = null

            }
        }
    }
}
