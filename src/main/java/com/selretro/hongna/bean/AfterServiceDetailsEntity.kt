/*
 * Gson shape of a reply whose data holds a goods list; each entry has image, title, spec and count
 * as strings.
 */
package com.selretro.hongna.bean

class AfterServiceDetailsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var goods_list: List<GoodsListBean>? = null

        class GoodsListBean {

            var img: String? = null
            var title: String? = null
            var spec: String? = null
            var num: String? = null
        }
    }
}
