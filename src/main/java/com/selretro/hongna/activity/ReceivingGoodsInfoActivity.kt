/*
 * Collects a consignee's name and phone plus two picked regions, one for a warehouse and one for
 * delivery, each with a typed detail address, and returns them to the caller. initData loads the
 * region tree once through LoginModel; only after that succeeds do the two address fields open a
 * three-level CityPicker. Each pick writes the joined names into its field and resolves matching
 * province, city and district ids into one of two id triples. Save checks every field in turn,
 * then packs the texts and both id triples into a result Intent with code 100 and finishes.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyToast
import com.lljjcoder.citypickerview.model.CityModel
import com.lljjcoder.citypickerview.model.DistrictModel
import com.lljjcoder.citypickerview.model.JsonArea
import com.lljjcoder.citypickerview.model.ProvinceModel
import com.lljjcoder.citypickerview.widget.CityPicker
import kotlinx.android.synthetic.main.activity_receiving_goods_info.*

/**
 * 收货地址
 */
class ReceivingGoodsInfoActivity: BaseAppActivity() {
    // Source of the region tree; getAreaValue is its only use here.
    val mLoginmodel: LoginModel = LoginModel()

    // Warehouse-side region ids, filled by getCode with type 0; they stay "" until a pick resolves
    // them.
    var cang_sheng_id: String? = ""
    var cang_city_id: String? = ""
    var cang_area_id: String? = ""

    // Delivery-side region ids, filled by getCode with type 1, with the same empty default.
    var shou_sheng_id: String? = ""
    var shou_city_id: String? = ""
    var shou_area_id: String? = ""

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_receiving_goods_info
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        // The fields are checked in a fixed order and only the first empty one is reported, so a
        // form missing both name and phone shows just the name prompt.
        tvSave.setOnClickListener {
            val name = tvName.text.toString()
            val phone = etPhone.text.toString()
            val warehouseAddress = tvWarehouseAddress.text.toString()
            val warehouseDetailsAddress = etWarehouseDetailsAddress.text.toString()
            val shAddress = tvSHAddress.text.toString()
            val shDetailsAddress = etShDetailsAddress.text.toString()

            when {
                TextUtils.isEmpty(name) -> EasyToast.DEFAULT.show("请输入收货人姓名")
                TextUtils.isEmpty(phone) -> EasyToast.DEFAULT.show("请输入收货电话")
                TextUtils.isEmpty(warehouseAddress) -> EasyToast.DEFAULT.show("请选择仓库地址")
                TextUtils.isEmpty(warehouseDetailsAddress) -> EasyToast.DEFAULT.show("请输入仓库详细地址")
                TextUtils.isEmpty(shAddress) -> EasyToast.DEFAULT.show("请选择收货地址")
                TextUtils.isEmpty(shDetailsAddress) -> EasyToast.DEFAULT.show("请输入收货详细地址")
                else -> {
                    // The six id extras are not checked here, so an id whose name matched nothing
                    // in the tree goes out as "".
                    val intent = Intent()
                    intent.putExtra("name",name)
                    intent.putExtra("phone",phone)
                    intent.putExtra("warehouseAddress",warehouseAddress)
                    intent.putExtra("warehouseDetailsAddress",warehouseDetailsAddress)
                    intent.putExtra("shAddress",shAddress)
                    intent.putExtra("shDetailsAddress",shDetailsAddress)
                    intent.putExtra("cang_sheng_id",cang_sheng_id)
                    intent.putExtra("cang_city_id",cang_city_id)
                    intent.putExtra("cang_area_id",cang_area_id)
                    intent.putExtra("shou_sheng_id",shou_sheng_id)
                    intent.putExtra("shou_city_id",shou_city_id)
                    intent.putExtra("shou_area_id",shou_area_id)
                    // Result code 100 is what the calling screen receives together with this
                    // Intent.
                    setResult(100, intent)
                    ActivityStackManager.instances.finish()
                }
            }

        }
    }

    override fun initData() {
        getAreaValue()
    }

    /**
     * 获取区域数据
     */
    fun getAreaValue() {
        // The loading dialog is closed on both the success and the error path.
        showLoadingProgress("正在获取")
        mLoginmodel.getOpenAreaValue(object:BaseCallback<JsonArea>  {
            override fun onSuccess(value: JsonArea) {
                cancelLoadingProgress()
                // The click listeners are attached only inside onSuccess, so the address fields do
                // not open a picker until the area data has loaded; after an error they stay
                // inert.
                tvWarehouseAddress.setOnClickListener {
                    // The type argument picks which field and which id triple the selection fills:
                    // 0 for warehouse, 1 for delivery.
                    initCityPicker(value,0)
                }

                tvSHAddress.setOnClickListener {
                    initCityPicker(value,1)
                }
            }

            override fun onError(errorMessage: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(errorMessage)
            }
        })
    }

    //初始化pickerview
    fun initCityPicker(jsonArea:JsonArea,type:Int) {
        // A new picker is built on every tap from the loaded dataList, always starting at the
        // preset province, city and district names below rather than at the last choice.
        val mPicker = CityPicker.Builder(this)
            //文字大小
            .textSize(20)
            //标题文字颜色
            .titleTextColor("#333333")
            //省份，城市，区县三级联动的背景色
            .backgroundPop(0x9F666667.toInt())
            //省份名称
            .province("山东省")
            //城市名称
            .city("济南市")
            //区县名称
            .district("市中区")
            //省份，城市，区县文字的颜色
            .textColor(Color.parseColor("#333333"))
            //省份滚轮是否可以循环滚动
            .provinceCyclic(true)
            //城市滚轮是否可以循环滚动
            .cityCyclic(false)
            //区县滚轮是否循环滚动
            .districtCyclic(false)
            //滚轮显示的item个数
            .visibleItemsCount(5)
            //设置滚轮item间距
            .itemPadding(10)
            //设置确定按钮文字颜色
            .confirTextColor("#333333")
            .build(jsonArea.dataList)
        mPicker.show()
        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(object: CityPicker.OnCityItemClickListener {
            // Indexes 0, 1 and 2 are read as province, city and district, so the callback relies
            // on three values being passed.
            override fun onSelected(vararg citySelected: String?) {
                when (type) {
                    0 -> {
                        // The names are joined with no separator, so province A, city B and
                        // district C display as "ABC".
                        tvWarehouseAddress.text = "${citySelected[0]}${citySelected[1]}${citySelected[2]}"
                        getCode(jsonArea, citySelected[0], citySelected[1], citySelected[2],0)
                    }
                    1 -> {
                        tvSHAddress.text = "${citySelected[0]}${citySelected[1]}${citySelected[2]}"
                        getCode(jsonArea, citySelected[0], citySelected[1], citySelected[2],1)
                    }
                }

            }

            //监听城市选择取消事件
            override fun onCancel() {

            }

        })
    }

    //选完地区后将code码取出
    private fun  getCode(jsonArea: JsonArea, provideName: String?, cityName: String?, districtName: String?, type : Int) {
        // All three ids are cleared first, so a new pick never keeps ids from an earlier one; any
        // level that finds no match stays "".
        if (type == 0 ){
            cang_sheng_id = ""
            cang_city_id = ""
            cang_area_id = ""
            if (!TextUtils.isEmpty(provideName)){
                // The province and city loops do not break on a match, so if two entries share a
                // name, the last one's id is kept.
                for (provinceModel: ProvinceModel in jsonArea.dataList) {
                    if (provinceModel.name == provideName) {
                        //省份 Code
                        cang_sheng_id = provinceModel.id
                        // The search goes deeper only after the parent matched. If the city name
                        // is not found, the province id is set while the city and area ids stay
                        // "".
                        if (!TextUtils.isEmpty(cityName)){
                            for (cityModel: CityModel in provinceModel.cityList){
                                if (cityModel.name == cityName) {
                                    //城市 Code
                                    cang_city_id=cityModel.id
                                    if (!TextUtils.isEmpty(districtName)){
                                        for (districtModel: DistrictModel in cityModel.distinctList) {
                                            if (districtModel.name == districtName) {
                                                //区县 Code
                                                cang_area_id = districtModel.id
                                                // Only the district loop stops at the first name
                                                // match.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }else if (type == 1){
            // The delivery branch repeats the warehouse lookup step for step but writes to the
            // shou_ ids, with the same reset, the same last-match rule for provinces and cities
            // and the same first-match stop for districts.
            shou_sheng_id = ""
            shou_city_id = ""
            shou_area_id = ""
            if (!TextUtils.isEmpty(provideName)){
                for (provinceModel: ProvinceModel in jsonArea.dataList) {
                    if (provinceModel.name == provideName) {
                        //省份 Code
                        shou_sheng_id = provinceModel.id
                        if (!TextUtils.isEmpty(cityName)){
                            for (cityModel: CityModel in provinceModel.cityList){
                                if (cityModel.name == cityName) {
                                    //城市 Code
                                    shou_city_id = cityModel.id
                                    if (!TextUtils.isEmpty(districtName)){
                                        for (districtModel: DistrictModel in cityModel.distinctList) {
                                            if (districtModel.name == districtName) {
                                                //区县 Code
                                                shou_area_id = districtModel.id
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
