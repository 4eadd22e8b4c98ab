/*
 * Manages the user's shipping addresses on one screen with two panels: llList shows the addresses
 * and llEdit holds the add or edit form. showForm and hideForm switch between them, and back
 * closes an open form before leaving. The form keeps region ids in shengId, cityId and areaId,
 * filled from the edited bean or by the city picker through getCode. Save and delete both hide the
 * form and reload the list. With intent type "1", tapping a row returns that address with result
 * code ITYPE and closes the screen.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.AddressAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.lljjcoder.citypickerview.model.JsonArea
import com.lljjcoder.citypickerview.widget.CityPicker
import kotlinx.android.synthetic.main.activity_shipping_address.*

/**
 * 收货地址: type "0" manages the addresses, type "1" also returns the tapped one to the caller.
 */
class ShippingAddressActivity : BaseAppActivity() {
    companion object {
        // Result code and request code of every caller (ConfirmOrderActivity.ITYPE).
        val ITYPE: Int = 1001
    }

    private lateinit var mAddressAdapter: AddressAdapter
    val mPersonalModel = PersonalModel()
    // Holds the area tree from the first successful getAreaValue, so later taps on tvArea open the
    // picker without another request.
    var mJsonArea: JsonArea? = null

    // The address being edited; null while adding a new one.
    var editBean: MyAddressEntity.DataBean? = null
    // All three ids are sent with each save. An empty areaId blocks the save, while shengId and
    // cityId are not checked.
    var shengId: String = ""
    var cityId: String = ""
    var areaId: String = ""

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_shipping_address
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            // Goes through onBackPressed so the return arrow also closes an open form first.
            onBackPressed()
        }

        mAddressAdapter = AddressAdapter(mContext, ArrayList(), R.layout.adapter_address)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mAddressAdapter
        mAddressAdapter.setOnItemBtnClickListener(object : AddressAdapter.BtnClickListener {
            override fun onItemClicks(view: View, position: Int) {
                showForm(mAddressAdapter.getItem(position))
            }
        })
        mAddressAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // With any other type, or none at all, a row tap does nothing.
                if (intent.getStringExtra("type") == "1") {
                    // The whole bean is put as the "address" extra, so putExtra only accepts it
                    // because MyAddressEntity.DataBean is Parcelable or Serializable.
                    setResult(ITYPE, Intent().putExtra("address", mAddressAdapter.getItem(position)))
                    ActivityStackManager.instances.finish(this@ShippingAddressActivity)
                }
            }
        })

        tvAdd.setOnClickListener {
            showForm(null)
        }

        tvArea.setOnClickListener {
            if (mJsonArea == null) {
                getAreaValue()
            } else {
                initCityPicker(mJsonArea!!)
            }
        }

        tvSave.setOnClickListener {
            val name = etName.text.toString()
            val phone = etPhone.text.toString()
            val area = tvArea.text.toString()
            val address = etAddress.text.toString()
            // Checks run in order and stop at the first gap, so only one prompt shows. The area is
            // checked by areaId rather than by tvArea's text, so text filled from a bean without
            // an area_id still fails.
            when {
                TextUtils.isEmpty(name) -> EasyToast.DEFAULT.show("请输入收货人姓名")
                TextUtils.isEmpty(phone) -> EasyToast.DEFAULT.show("请输入收货人电话")
                TextUtils.isEmpty(areaId) -> EasyToast.DEFAULT.show("请选择所在地区")
                TextUtils.isEmpty(address) -> EasyToast.DEFAULT.show("请输入详细地址")
                else -> updateAddress(name, phone, area, address, if (cbDefault.isChecked) "1" else "0")
            }
        }

        tvDelete.setOnClickListener {
            // Nothing happens while adding, since editBean is null then; tvDelete is also hidden
            // in that case.
            editBean?.let { delMyAddress(it.id.toString()) }
        }
    }

    override fun initData() {
        getMyAddress()
    }

    override fun onBackPressed() {
        if (llEdit.visibility == View.VISIBLE) {
            hideForm()
        } else {
            ActivityStackManager.instances.finish(this)
        }
    }

    /**
     * Opens the form empty for a new address, or filled from [bean] to edit it.
     */
    fun showForm(bean: MyAddressEntity.DataBean?) {
        // editBean decides whether a save sends an id. It is reset on each open, so a new address
        // never carries the previous address's id.
        editBean = bean
        tvTitle.text = if (bean == null) "新增收货地址" else "编辑收货地址"
        etName.setText(bean?.name ?: "")
        etPhone.setText(bean?.phone ?: "")
        tvArea.text = bean?.sca_name ?: ""
        etAddress.setText(bean?.address ?: "")
        // Only is_default equal to 1 checks the box; any other value, or a null bean, leaves it
        // unchecked.
        cbDefault.isChecked = bean?.is_default == 1
        // The ids are reset from the bean as well, so opening a new form clears ids picked for an
        // earlier address.
        shengId = bean?.sheng_id?.toString() ?: ""
        cityId = bean?.city_id?.toString() ?: ""
        areaId = bean?.area_id?.toString() ?: ""
        tvDelete.visibility = if (bean == null) View.GONE else View.VISIBLE
        llList.visibility = View.GONE
        llEdit.visibility = View.VISIBLE
    }

    fun hideForm() {
        tvTitle.text = "收货地址"
        llEdit.visibility = View.GONE
        llList.visibility = View.VISIBLE
    }

    fun getMyAddress() {
        showLoadingProgress("正在获取")
        mPersonalModel.getMyAddress(object : BaseCallback<MyAddressEntity> {
            override fun onSuccess(result: MyAddressEntity) {
                cancelLoadingProgress()
                mAddressAdapter.updateData(result.data ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun updateAddress(name: String, phone: String, area: String, address: String, isDefault: String) {
        showLoadingProgress("正在保存")
        // An empty id string is sent for a new address, and the edited bean's id otherwise. sex is
        // carried over from the bean, or sent empty when adding.
        mPersonalModel.updateAddress(name, phone, shengId, cityId, areaId, editBean?.sex ?: "", area, address, isDefault,
            editBean?.id?.toString() ?: "", object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    hideForm()
                    getMyAddress()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    fun delMyAddress(addressId: String) {
        showLoadingProgress("正在删除")
        mPersonalModel.delMyAddress(addressId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                hideForm()
                getMyAddress()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 获取省市区, then opens the picker.
     */
    fun getAreaValue() {
        showLoadingProgress("正在获取")
        mPersonalModel.getAreaValue(object : BaseCallback<JsonArea> {
            override fun onSuccess(result: JsonArea) {
                cancelLoadingProgress()
                mJsonArea = result
                initCityPicker(result)
            }

            override fun onError(message: String) {
                // An error leaves mJsonArea null, so the next tap on tvArea sends the request
                // again.
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun initCityPicker(jsonArea: JsonArea) {
        // The picker starts at the province, city and district given by name and is built from the
        // tree's dataList; only the province wheel wraps around.
        val cityPicker = CityPicker.Builder(this).textSize(20)
            .titleTextColor("#333333")
            .backgroundPop(-0x60999999)
            .province("山东省")
            .city("济南市")
            .district("市中区")
            .textColor(Color.parseColor("#333333"))
            .provinceCyclic(true)
            .cityCyclic(false)
            .districtCyclic(false)
            .visibleItemsCount(5)
            .itemPadding(10)
            .confirTextColor("#333333")
            .build(jsonArea.dataList)
        cityPicker.show()
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
            override fun onSelected(vararg citySelected: String) {
                // The three names are joined with no separator, and the joined string is what save
                // later sends as the area text.
                tvArea.text = citySelected[0] + citySelected[1] + citySelected[2]
                getCode(jsonArea, citySelected[0], citySelected[1], citySelected[2])
            }

            override fun onCancel() {
            }
        })
    }

    //选完地区后将code码取出
    private fun getCode(jsonArea: JsonArea, provinceName: String, cityName: String, districtName: String) {
        // The ids are cleared first, so a name with no match leaves its own id, and those below
        // it, empty. For example, if the province matches but the city does not, cityId and areaId
        // both stay empty and save is blocked.
        shengId = ""
        cityId = ""
        areaId = ""
        // The province and city loops do not stop at a match, so if names repeat, the last
        // matching province and city win. The break ends only the district loop.
        for (province in jsonArea.dataList) {
            if (province.name == provinceName) {
                shengId = province.id
                for (city in province.cityList) {
                    if (city.name == cityName) {
                        cityId = city.id
                        for (district in city.distinctList) {
                            if (district.name == districtName) {
                                areaId = district.id
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
