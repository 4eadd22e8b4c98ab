/*
 * Maps one recommended item with its image, title, price, sales count and shop title. Unlike the
 * result wrappers, it extends no class.
 */
package com.selretro.hongna.bean

class RecommendEntity {
    /**
     * "data":{
     * "id":110,"img":"/public/uploads/20220621/1b6e5d582d4758b4662f6d396d2eccb8.jpg",
     * "title":"201314",
     * "price":"0.01",
     * "sale_num":"10"
     */
    var id: String? = null
    var img: String? = null
    var title: String? = null
    var price: String? = null
    var sale_num: String? = null
    var shop_title: String? = null
}
