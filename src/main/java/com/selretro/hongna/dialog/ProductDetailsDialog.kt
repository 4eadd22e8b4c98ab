/*
 * Shows a product's variant picker as a dialog. showView reads a ProductDetailsEntity, builds one
 * or two rows of tags from its spec list, and keeps the chosen variant key, its stock, its unit
 * price and a quantity in shared fields. Each tag tap rebuilds positionAll from the row indexes,
 * looks up stock and price through stockCount and priceCount, and refreshes the labels. The minus
 * and plus buttons wired in reader step num between 1 and the stock and redraw the total. The
 * add-to-cart and buy buttons hand the key and quantity to the DialogEvent listener and close the
 * dialog, unless stock is zero or the quantity is not positive.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.R
import com.selretro.hongna.adapter.TagAdapter
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.bean.ProductDetailsEntity
import com.selretro.hongna.tools.Arith
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.FlowTagLayout
import com.selretro.hongna.view.OnTagSelectListener
import kotlinx.android.synthetic.main.dialog_product_details.*

class ProductDetailsDialog : BasicDialog {
    // Tag rows found in reader: ftlTaste holds the first spec row and ftlNorm the second. They are
    // nullable, so showView's calls on them are skipped silently if a row was not found.
    private var ftlTaste: FlowTagLayout? = null
    private var ftlNorm: FlowTagLayout? = null
    // Both adapters are assigned anew inside the matching showView branch; reading one before that
    // branch has run throws, as it is lateinit.
    private lateinit var mTagAdapter: TagAdapter<String>
    private lateinit var mTagAdapter1: TagAdapter<String>
    // Replaced on each showView. When it is null, the add and buy buttons still dismiss the dialog
    // but report nothing.
    private var listener: DialogEvent? = null

    // Labels of the currently picked tag in the first and second row, joined into the tvGuide
    // text.
    var guide = ""
    var guide1 = ""
    // Row indexes kept as decimal strings so that concatenating them gives the lookup key in
    // positionAll.
    var position = "0"
    var position1 = "0"
    // Variant key passed to stockCount and priceCount. With one row it is the tag index, "0" to
    // "4"; with two rows it is both indexes joined, so first index 2 and second index 1 give "21".
    var positionAll = ""
    var stockAll = ""
    var priceAll = ""
    // Purchase quantity; showView resets it to 1 and tag selection may lower it to the new
    // variant's stock.
    var num = 1

    // Read by stockCount and priceCount; showView sets it before its first lookup, so those
    // lookups see the entity being shown.
    private var mProductDetailsEntity:ProductDetailsEntity? = null

    constructor(context: Context) : super(context)

    // Callbacks receive the variant key in spec, not the visible label, and the quantity as a
    // string.
    interface DialogEvent {
        fun onAddShoppCart(spec: String,num: String)
        fun onBuy(spec: String,num: String,price:String)
    }

    // Wires the cancel, add, buy, minus and plus handlers. Because of setCancelable(false), the
    // back key and outside taps do not close the dialog; only llCancel or a successful add or buy
    // does.
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)

        view?.findViewById<LinearLayout>(R.id.llCancel)?.setOnClickListener { dismiss() }

        //加入购物车
        rlAdd.setOnClickListener {
            //判断商品是否有库存,并且判断输入购买数量是否大于0
            if (stockAll.toDouble() > 0){
                // The stock check runs first, so a sold-out variant shows the sold-out toast even
                // when the quantity is also invalid.
                if (num > 0){
                    if (listener != null){
                        // Sends positionAll, for example "13", and the quantity, for example "2".
                        listener?.onAddShoppCart(positionAll,num.toString())
                    }
                    // Dismissal happens whether or not a listener was set.
                    dismiss()
                }else{
                    EasyToast.DEFAULT.show("请输入数量")
                }
            }else{
                EasyToast.DEFAULT.show("已售罄")
            }

        }
        //立即购买
        rlBuy.setOnClickListener{
            //判断商品是否有库存,并且判断输入购买数量是否大于0
            if (stockAll.toDouble() > 0){
                if (num > 0){
                    if (listener != null){
                        // priceAll is the unit price of the variant, not the quantity-multiplied
                        // total shown in tvPrice.
                        listener?.onBuy(positionAll,num.toString(),priceAll)
                    }
                    dismiss()
                }else{
                    EasyToast.DEFAULT.show("请输入数量")
                }
            }else{
                EasyToast.DEFAULT.show("已售罄")
            }

        }

        ftlNorm = view?.findViewById<FlowTagLayout>(R.id.ftlNorm)
        ftlTaste = view?.findViewById<FlowTagLayout>(R.id.ftlTaste)

        // The lower bound is 1. For example, with num 2 and priceAll "12.5", a tap gives num 1 and
        // tvPrice shows Arith.mul(12.5, 1); at num 1 only the toast appears.
        ivLess.setOnClickListener {
            if (num>1){
                num-=1
                tvNum.text = num.toString()
                tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()
            }else{
                EasyToast.DEFAULT.show("不能再少了")
            }
        }

        ivPlus.setOnClickListener {
            // The upper bound is the current stock. With stockAll "3" and num 3 the tap only
            // toasts; with num 2 it raises num to 3 and recomputes the total.
            if (num < stockAll.toDouble()){
                num+=1
                tvNum.text = num.toString()
                tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()
            }else{
                EasyToast.DEFAULT.show("库存不足")
            }

        }

    }

    // Ignored while the dialog is already showing, so a repeated call does not reset the selection
    // or the listener. The type argument is not read here.
    fun showView(type:Int,mProductDetailsEntity: ProductDetailsEntity,listener: DialogEvent?){
        if (!isShowing()){
            this.listener = listener
            this.mProductDetailsEntity = mProductDetailsEntity

            // The quantity starts at 1 for every new showing, whatever was chosen last time.
            num = 1
            tvNum.text = num.toString()

            // The image path from the entity is appended to a fixed host prefix; on a load failure
            // Glide shows my_head_img instead.
            Glide.with(context).load("http://app.store.example"+mProductDetailsEntity.data?.good_info?.img)
                    .apply(RequestOptions().error(R.drawable.my_head_img).dontAnimate())
                    .into(ivImg)

            //根据规格个数显示多少种规格
            val size = mProductDetailsEntity.data?.good_info?.spec?.spec?.size
            // Only one or two spec rows are handled. Any other size, including null, leaves the
            // row visibility, labels and selection fields as an earlier showing left them, and the
            // dialog is still shown.
            when(size){
                1->{
                    llSpec.visibility = View.VISIBLE
                    llSpec1.visibility = View.GONE
                    tvSpec.text = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.title.toString()
                    // The first value is the default choice. The spec's value list must be
                    // non-null and non-empty, or !! and get(0) throw here.
                    guide = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!!.get(0).toString()
                    tvGuide.text = "已选：" + "“"+guide+"”"
                    // Key "0" matches the default first tag, so stock and price shown at first
                    // belong to it.
                    positionAll = "0"
                    stockAll = stockCount(positionAll)
                    // A stock of "0", or a missing entry that stockCount turns into "0", shows the
                    // sold-out text instead of a count.
                    tvStock.text = if (stockAll.toDouble() > 0){
                        "库存" + stockAll + "件"
                    }else{
                        "已售罄"
                    }
                    priceAll = priceCount(positionAll)
                    tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()

                    //上面第一行口味指南,添加布局
                    val tastes = ArrayList<String>()
                    // Values are copied into a new list that the tag adapter owns.
                    for(taste in mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!!){
                        tastes.add(taste)
                    }
                    // A new adapter is made for every showing, so tags from an earlier entity do
                    // not stay in the row.
                    mTagAdapter = TagAdapter(context, 0)
                    ftlTaste?.setTagCheckedMode(1)
                    ftlTaste?.setAdapter(mTagAdapter)
                    mTagAdapter.onlyAddAll(tastes)
                    ftlTaste?.setOnTagSelectListener(object : OnTagSelectListener {
                        override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>?) {
                            // A null or empty selection keeps the previous choice; with several
                            // indexes, each one is applied in turn and the last one wins.
                            if (selectedList != null && selectedList.size > 0) {
                                for (index in selectedList) {
                                    guide = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!![index].toString()
                                    tvGuide.text = "已选：" + "“"+guide+"”"
                                    position = index.toString()
                                    positionAll = position
                                    stockAll = stockCount(positionAll)
                                    tvStock.text = if (stockAll.toDouble() > 0){
                                        "库存" + stockAll + "件"
                                    }else{
                                        "已售罄"
                                    }
                                    // Lowers the quantity to the new variant's stock. For example,
                                    // num 5 with stock "2" becomes 2; with stock "0" it becomes 0,
                                    // and the add and buy buttons then stop at the stock check.
                                    if (num > stockAll.toInt()){
                                        num = stockAll.toInt()
                                        tvNum.text = num.toString()
                                    }
                                    // The price is read after the clamp, so the total uses both
                                    // the new unit price and the corrected quantity.
                                    priceAll = priceCount(positionAll)
                                    tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()
                                }
                            }
                        }
                    })
                }
                // With two rows, each tag tap changes only its own row index, and the key is
                // rebuilt from both.
                2->{
                    llSpec.visibility = View.VISIBLE
                    llSpec1.visibility = View.VISIBLE

                    tvSpec.text = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.title.toString()
                    tvSpec1.text = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(1)?.title.toString()

                    guide = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!!.get(0).toString()
                    // The second row's value list must also be non-null and non-empty for this
                    // default.
                    guide1 = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(1)?.value!!.get(0).toString()

                    tvGuide.text = "已选：" + "“"+guide+"、"+guide1+"”"
                    // The initial two-row selection is the first tag in each row, which matches
                    // the "00" key; both row indexes start again there.
                    position = "0"
                    position1 = "0"
                    positionAll = "00"
                    stockAll = stockCount(positionAll)
                    tvStock.text = if (stockAll.toDouble() > 0){
                        "库存" + stockAll + "件"
                    }else{
                        "已售罄"
                    }
                    priceAll = priceCount(positionAll)
                    tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()

                    //上面第一行口味指南,添加布局
                    val tastes = ArrayList<String>()
                    for(taste in mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!!){
                        tastes.add(taste)
                    }
                    mTagAdapter = TagAdapter(context, 0)
                    ftlTaste?.setTagCheckedMode(1)
                    ftlTaste?.setAdapter(mTagAdapter)
                    mTagAdapter.onlyAddAll(tastes)
                    ftlTaste?.setOnTagSelectListener(object : OnTagSelectListener {
                        override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>?) {
                            if (selectedList != null && selectedList.size > 0) {
                                for (index in selectedList) {
                                    guide = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(0)?.value!![index].toString()
                                    tvGuide.text = "已选：" + "“"+guide+"、"+guide1+"”"
                                    position = index.toString()
                                    // The first row's new index is joined with the second row's
                                    // kept index. For example, with position1 "3", tapping index 1
                                    // gives "13".
                                    positionAll = position+ position1
                                    stockAll = stockCount(positionAll)
                                    tvStock.text = if (stockAll.toDouble() > 0){
                                        "库存" + stockAll + "件"
                                    }else{
                                        "已售罄"
                                    }
                                    // Same clamp as in the one-row case, applied to the combined
                                    // variant's stock.
                                    if (num > stockAll.toInt()){
                                        num = stockAll.toInt()
                                        tvNum.text = num.toString()
                                    }
                                    priceAll = priceCount(positionAll)
                                    tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()
                                }
                            }
                        }
                    })

                    // The second row's values; flavor!! throws if the server sent no value list
                    // for that row.
                    val flavor = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(1)?.value
                    //上面第二行口味指南,添加布局
                    val flavors = ArrayList<String>()
                    flavor!!.forEach {
                        flavors.add(it)
                    }
                    // The second adapter is filled the same way but belongs to ftlNorm, so the two
                    // rows select independently.
                    mTagAdapter1 = TagAdapter(context, 0)
                    ftlNorm?.setTagCheckedMode(1)
                    ftlNorm?.setAdapter(mTagAdapter1)
                    mTagAdapter1.onlyAddAll(flavors)
                    ftlNorm?.setOnTagSelectListener(object : OnTagSelectListener {
                        override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>?) {
                            if (selectedList != null && selectedList.size > 0) {
                                for (index in selectedList) {
                                    guide1 = mProductDetailsEntity.data?.good_info?.spec?.spec?.get(1)?.value!![index].toString()
                                    tvGuide.text = "已选：" + "“"+guide+"、"+guide1+"”"
                                    position1 = index.toString()
                                    // The kept first-row index comes first and the new second-row
                                    // index second. For example, with position "2", tapping index
                                    // 4 gives "24".
                                    positionAll = position+ position1
                                    stockAll = stockCount(positionAll)
                                    tvStock.text = if (stockAll.toDouble() > 0){
                                        "库存" + stockAll + "件"
                                    }else{
                                        "已售罄"
                                    }
                                    // The clamp again keeps num at or below the stock of the
                                    // variant just chosen.
                                    if (num > stockAll.toInt()){
                                        num = stockAll.toInt()
                                        tvNum.text = num.toString()
                                    }
                                    priceAll = priceCount(positionAll)
                                    tvPrice.text = Arith.mul(priceAll.toDouble(),num).toString()
                                }
                            }
                        }
                    })
                }
            }
            // Reached for any spec size, after the fields and views were set by whichever branch
            // ran.
            show()
        }
    }

    // Maps a variant key to the matching fixed field of the spec's stock object. A null at any
    // level of the chain gives "0". Only digits 0 to 4 appear in the table, so at most five values
    // per row have a stock entry.
    fun stockCount(key:String):String{
        when(key){
            "0"  -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$0`?.stock ?: "0"
            "1"  -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$1`?.stock ?: "0"
            "2"  -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$2`?.stock ?: "0"
            "3"  -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$3`?.stock ?: "0"
            "4"  -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$4`?.stock ?: "0"
            "00" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$00`?.stock ?: "0"
            "01" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$01`?.stock ?: "0"
            "02" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$02`?.stock ?: "0"
            "03" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$03`?.stock ?: "0"
            "04" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$04`?.stock ?: "0"
            "10" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$10`?.stock ?: "0"
            "11" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$11`?.stock ?: "0"
            "12" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$12`?.stock ?: "0"
            "13" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$13`?.stock ?: "0"
            "14" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$14`?.stock ?: "0"
            "20" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$20`?.stock ?: "0"
            "21" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$21`?.stock ?: "0"
            "22" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$22`?.stock ?: "0"
            "23" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$23`?.stock ?: "0"
            "24" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$24`?.stock ?: "0"
            "30" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$30`?.stock ?: "0"
            "31" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$31`?.stock ?: "0"
            "32" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$32`?.stock ?: "0"
            "33" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$33`?.stock ?: "0"
            "34" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$34`?.stock ?: "0"
            "40" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$40`?.stock ?: "0"
            "41" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$41`?.stock ?: "0"
            "42" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$42`?.stock ?: "0"
            "43" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$43`?.stock ?: "0"
            "44" -> return mProductDetailsEntity?.data?.good_info?.spec?.stock?.`_$44`?.stock ?: "0"
        }
        // Any key outside the table above, such as an index of 5 or more, ends up here instead of
        // at a variant entry, and counts as no stock, like a variant the server left out.
        return "0";

    }

    // Uses the same key table as stockCount but reads the price object, so a key always finds
    // stock and price in entries of the same name. A missing price gives "0", which makes the
    // shown total a zero product.
    fun priceCount(key:String):String{
        when(key){
            "0"  -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$0`?.price ?: "0"
            "1"  -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$1`?.price ?: "0"
            "2"  -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$2`?.price ?: "0"
            "3"  -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$3`?.price ?: "0"
            "4"  -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$4`?.price ?: "0"
            "00" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$00`?.price ?: "0"
            "01" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$01`?.price ?: "0"
            "02" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$02`?.price ?: "0"
            "03" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$03`?.price ?: "0"
            "04" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$04`?.price ?: "0"
            "10" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$10`?.price ?: "0"
            "11" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$11`?.price ?: "0"
            "12" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$12`?.price ?: "0"
            "13" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$13`?.price ?: "0"
            "14" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$14`?.price ?: "0"
            "20" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$20`?.price ?: "0"
            "21" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$21`?.price ?: "0"
            "22" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$22`?.price ?: "0"
            "23" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$23`?.price ?: "0"
            "24" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$24`?.price ?: "0"
            "30" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$30`?.price ?: "0"
            "31" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$31`?.price ?: "0"
            "32" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$32`?.price ?: "0"
            "33" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$33`?.price ?: "0"
            "34" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$34`?.price ?: "0"
            "40" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$40`?.price ?: "0"
            "41" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$41`?.price ?: "0"
            "42" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$42`?.price ?: "0"
            "43" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$43`?.price ?: "0"
            "44" -> return mProductDetailsEntity?.data?.good_info?.spec?.price?.`_$44`?.price ?: "0"
        }
        // Keys with no entry in the table get a price of "0", just as stockCount gives them zero
        // stock.
        return "0";

    }


    // Layout inflated for this dialog; the synthetic view accessors used above, such as tvNum and
    // rlAdd, refer to views in it.
    override fun getView(): Int {
        return R.layout.dialog_product_details
    }


}
