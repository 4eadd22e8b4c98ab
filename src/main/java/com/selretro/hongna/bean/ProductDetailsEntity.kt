/*
 * Gson shape of a product detail reply: good_info with its texts, prices and pictures, a nullable
 * cart_num and an Int is_collect. Inside good_info, spec lists the option rows and two tables,
 * stock and price, that share one set of keys. Those keys are fixed JSON names, so each possible
 * key has its own field, and a reader must map the chosen value positions to the matching field by
 * hand. A combination that the reply leaves out stays null.
 */
package com.selretro.hongna.bean

import com.google.gson.annotations.SerializedName

class ProductDetailsEntity : BaseResult() {

    var data: DataBean? = null

    class DataBean {

        var good_info: GoodInfoBean? = null
        /**
         * Nullable, unlike is_collect, so a missing cart count reads null rather than 0.
         */
        var cart_num: Int? = null
        /**
         * A plain Int, read as 0 when the key is absent.
         */
        var is_collect = 0

        class GoodInfoBean {

            var id: String? = null
            var title: String? = null
            var img: String? = null
            var imgs: List<String>? = null
            /**
             * Every price variant is a string that is null when its key is missing, so any sum or
             * comparison needs parsing first. These are separate from the per-combination prices
             * in spec.
             */
            var price: String? = null
            var seckill_price: String? = null
            var retail_price: String? = null
            var earn_price: String? = null
            var gross_price: String? = null
            var sale_num: String? = null
            var shop_title: String? = null
            var goods_extime: String? = null
            var content: String? = null
            var content_tion: String? = null
            var content_spec: String? = null
            /**
             * Holds the option rows together with the stock and price tables for their
             * combinations.
             */
            var spec: SpecBean? = null
        }

        /**
         * stock and price are keyed by the position of the chosen values: "0".."4" for one spec
         * row, "00".."44" for two.
         */
        class SpecBean {

            /**
             * The order of each row's value list fixes the positions used in the keys; a row's
             * first value is position 0.
             */
            var spec: List<SpecListBean>? = null
            var stock: StockBean? = null
            var price: PriceBean? = null

            /**
             * One option row: a title and the values that can be chosen in it.
             */
            class SpecListBean {

                var title: String? = null
                var value: List<String>? = null
            }

            /**
             * One field per key. With two rows, the two positions are joined as digits, so
             * positions 1 and 3 give "13" and are read from _$13.
             */
            class StockBean {

                /**
                 * Keys "0" to "4" serve a single row; picking its third value, position 2, reads
                 * _$2.
                 */
                @SerializedName("0")
                var `_$0`: StockValueBean? = null
                @SerializedName("1")
                var `_$1`: StockValueBean? = null
                @SerializedName("2")
                var `_$2`: StockValueBean? = null
                @SerializedName("3")
                var `_$3`: StockValueBean? = null
                @SerializedName("4")
                var `_$4`: StockValueBean? = null
                /**
                 * The two-digit keys start here: 25 fields covering every pair of positions from 0
                 * to 4.
                 */
                @SerializedName("00")
                var `_$00`: StockValueBean? = null
                @SerializedName("01")
                var `_$01`: StockValueBean? = null
                @SerializedName("02")
                var `_$02`: StockValueBean? = null
                @SerializedName("03")
                var `_$03`: StockValueBean? = null
                @SerializedName("04")
                var `_$04`: StockValueBean? = null
                @SerializedName("10")
                var `_$10`: StockValueBean? = null
                @SerializedName("11")
                var `_$11`: StockValueBean? = null
                @SerializedName("12")
                var `_$12`: StockValueBean? = null
                @SerializedName("13")
                var `_$13`: StockValueBean? = null
                @SerializedName("14")
                var `_$14`: StockValueBean? = null
                @SerializedName("20")
                var `_$20`: StockValueBean? = null
                @SerializedName("21")
                var `_$21`: StockValueBean? = null
                @SerializedName("22")
                var `_$22`: StockValueBean? = null
                @SerializedName("23")
                var `_$23`: StockValueBean? = null
                @SerializedName("24")
                var `_$24`: StockValueBean? = null
                @SerializedName("30")
                var `_$30`: StockValueBean? = null
                @SerializedName("31")
                var `_$31`: StockValueBean? = null
                @SerializedName("32")
                var `_$32`: StockValueBean? = null
                @SerializedName("33")
                var `_$33`: StockValueBean? = null
                @SerializedName("34")
                var `_$34`: StockValueBean? = null
                @SerializedName("40")
                var `_$40`: StockValueBean? = null
                @SerializedName("41")
                var `_$41`: StockValueBean? = null
                @SerializedName("42")
                var `_$42`: StockValueBean? = null
                @SerializedName("43")
                var `_$43`: StockValueBean? = null
                /**
                 * Positions stop at 4 and keys stop at two digits, so Gson drops any key for a
                 * sixth value or a third row.
                 */
                @SerializedName("44")
                var `_$44`: StockValueBean? = null
            }

            /**
             * Wraps one combination's stock as a string. Check the wrapper for null before reading
             * stock, because an absent key leaves it null.
             */
            class StockValueBean {

                var stock: String? = null
            }

            /**
             * Uses the same 30 keys as StockBean, so one key built from the chosen positions reads
             * both the stock and the price of that combination.
             */
            class PriceBean {

                @SerializedName("0")
                var `_$0`: PriceValueBean? = null
                @SerializedName("1")
                var `_$1`: PriceValueBean? = null
                @SerializedName("2")
                var `_$2`: PriceValueBean? = null
                @SerializedName("3")
                var `_$3`: PriceValueBean? = null
                @SerializedName("4")
                var `_$4`: PriceValueBean? = null
                /**
                 * The two-row keys again run from "00" to "44"; "04" is read from _$04.
                 */
                @SerializedName("00")
                var `_$00`: PriceValueBean? = null
                @SerializedName("01")
                var `_$01`: PriceValueBean? = null
                @SerializedName("02")
                var `_$02`: PriceValueBean? = null
                @SerializedName("03")
                var `_$03`: PriceValueBean? = null
                @SerializedName("04")
                var `_$04`: PriceValueBean? = null
                @SerializedName("10")
                var `_$10`: PriceValueBean? = null
                @SerializedName("11")
                var `_$11`: PriceValueBean? = null
                @SerializedName("12")
                var `_$12`: PriceValueBean? = null
                @SerializedName("13")
                var `_$13`: PriceValueBean? = null
                @SerializedName("14")
                var `_$14`: PriceValueBean? = null
                @SerializedName("20")
                var `_$20`: PriceValueBean? = null
                @SerializedName("21")
                var `_$21`: PriceValueBean? = null
                @SerializedName("22")
                var `_$22`: PriceValueBean? = null
                @SerializedName("23")
                var `_$23`: PriceValueBean? = null
                @SerializedName("24")
                var `_$24`: PriceValueBean? = null
                @SerializedName("30")
                var `_$30`: PriceValueBean? = null
                @SerializedName("31")
                var `_$31`: PriceValueBean? = null
                @SerializedName("32")
                var `_$32`: PriceValueBean? = null
                @SerializedName("33")
                var `_$33`: PriceValueBean? = null
                @SerializedName("34")
                var `_$34`: PriceValueBean? = null
                @SerializedName("40")
                var `_$40`: PriceValueBean? = null
                @SerializedName("41")
                var `_$41`: PriceValueBean? = null
                @SerializedName("42")
                var `_$42`: PriceValueBean? = null
                @SerializedName("43")
                var `_$43`: PriceValueBean? = null
                @SerializedName("44")
                var `_$44`: PriceValueBean? = null
            }

            /**
             * Wraps one combination's price string; good_info keeps its own price fields beside
             * these.
             */
            class PriceValueBean {

                var price: String? = null
            }
        }
    }
}
