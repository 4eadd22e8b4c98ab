package com.selretro.hongna.bean

class SortEntity : BaseResult() {

    var data: List<DataBean>? = null

    class DataBean {
        /**
         * id (integer, optional): 商品分类id ,
         * info (string, optional): 信息 ,
         * img (string, optional): 图片 ,
         * title (string): 分类名称 ,
         * junior (Array[商品分类], optional): 二级分类
         */
        var id: Int = 0
        var title: String? = null
        var info: String? = null
        var img: String? = null
        /**
         * Second-level categories, with the same fields as the top level.
         */
        var junior: List<JuniorBean>? = null

        /**
         * Has no junior field, so the tree stops at two levels.
         */
        class JuniorBean {
            var id: Int = 0
            var title: String? = null
            var info: String? = null
            var img: String? = null
        }
    }
}
