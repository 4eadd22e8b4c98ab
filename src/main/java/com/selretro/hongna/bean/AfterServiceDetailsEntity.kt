package com.selretro.hongna.bean

class AfterServiceDetailsEntity : BaseResult() {

    class DataBean {

        class GoodsListBean {

            var img: String? = null
            var title: String? = null
            var spec: String? = null
            var num: String? = null
        }
    }
}
