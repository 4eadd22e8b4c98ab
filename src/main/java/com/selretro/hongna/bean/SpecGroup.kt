/*
 * Holds a product's specification options: arr_group lists each spec title with its allowed
 * values, and arr_info lists per-entry id, price, stock and line price, all kept as strings.
 */
package com.selretro.hongna.bean

/**
 * 商品规格
 * arr_group: [{"title":"颜色","value":["黄","蓝"]},{"title":"尺码","value":["M","L","XL"]}],
 * arr_info: [{"id":"a1:c2","price":"0.01","stock":"200"},
 *            {"id":"a1:c3","price":"0.02","stock":"100"},
 *            {"id":"a1:c1","price":"0.02","stock":"180"},
 *            {"id":"a2:c1","price":"0.03","stock":"300"},
 *            {"id":"a2:c2","price":"0.04","stock":"100"}]
 *
 */
class SpecGroup {
    /**
     * Starts as an empty list rather than null.
     */
    var arr_group: List<Spec> = ArrayList()
    var arr_info: List<SpecInfo> = ArrayList()

    class Spec {
        var title: String = ""
        var value: List<String> = ArrayList()
    }

    /**
     * Numeric values such as price and stock stay strings here and must be parsed by callers.
     */
    class SpecInfo {
        var id: String = ""
        var price: String = ""
        var stock: String = ""
        var line_price: String = ""
    }
}
