/*
 * Collects an account-opening application: the user picks a customer type, an invoice type and a
 * registered region, uploads licence photos one slot at a time, and submits everything in one
 * request. Area data is fetched first through LoginModel and only then wired to the region picker,
 * whose chosen names getCode turns into province, city and district ids. Each photo goes through
 * selectImg and then getUploadImg, and the returned URL lands in the one field tied to its slot
 * number. Receiving and warehouse details come back from ReceivingGoodsInfoActivity through
 * onActivityResult. On submit, the form is checked in a fixed order, the chosen type's document
 * URLs are added to a shared map, and a successful apply opens RegisteredActivity with the phone
 * and code.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyPermissions
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.GlideEngine
import com.selretro.hongna.utils.TimeUtil
import com.lljjcoder.citypickerview.model.JsonArea
import com.lljjcoder.citypickerview.widget.CityPicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * The activity's mutable fields serve as the form model: pickers, uploads and the receiving-info
 * result write them, and only the submit handler reads them all back.
 */
class OpenAccountActivity : BaseAppActivity() {
    /**
     * A single LoginModel instance serves the area lookup, every image upload and the final apply
     * call.
     */
    val mLoginmodel = LoginModel()

    var peopleType: String? = "" //人员类型 1单体药店2诊所3连锁

    /**
     * Set only by fpType, to "1", "2" or "3" from the picked index. It stays empty until then,
     * which the submit checks reject.
     */
    var invoiceType: String? = "" //发票类型

    /**
     * Filled by getCode after a region pick. All three are reset to empty on each pick, and any
     * level whose name is not found stays empty.
     */
    var provideCode = "" //开户省份
    var cityCode = "" //开户省份市

    var districtCode = ""//开户区

    /**
     * The receiving and warehouse values below are written only by onActivityResult. They start
     * empty and can become null when the returned intent lacks an extra. The submit map copies
     * them without checks.
     */
    var shName: String? = ""
    var shPhone: String? = ""
    var ckAdddress: String? = ""
    var ckDetailsAddress: String? = ""
    var shAddress: String? = ""
    var shDetailsAddress: String? = ""
    var cang_sheng_id: String? = ""
    var cang_city_id: String? = ""
    var cang_area_id: String? = ""
    var shou_sheng_id: String? = ""
    var shou_city_id: String? = ""
    var shou_area_id: String? = ""

    /**
     * Uploaded document URLs, one per picker slot. Each stays empty until getUploadImg succeeds
     * for its slot, and submit does not require any of them. bindEvent wires slots 0 to 2 outside
     * the per-type methods: ypjyxkzUrl is sent for types 1 and 3, ylgzyxkzUrl for type 2, and
     * ndbgUrl for type 3.
     */
    var ndbgUrl: String? = ""
    var ypjyxkzUrl: String? = ""
    var ylgzyxkzUrl: String? = ""
    var dtyyzzzbUrl: String? = ""
    var dtyyzzfbUrl: String? = ""
    var dtypjyxkzzbUrl: String? = ""
    var dtgspUrl: String? = ""
    var dtfrwtUrl: String? = ""
    var dtelylqxbapzUrl: String? = ""

    /**
     * The submit handler reads dt* fields only in the type 1 branch, zs* fields only in type 2,
     * and ls* fields only in type 3.
     */
    var dtwtszmUrl: String? = ""
    var dtwtdfmUrl: String? = ""
    var dtspjyxkzUrl: String? = ""
    var dtylqxjyxkzUrl: String? = ""
    var zsyyzzzbUrl: String? = ""
    var zsyljgzyxkzUrl: String? = ""
    var zsfrwtsUrl: String? = ""
    var zsbwtesfzzmUrl: String? = ""
    var zsbwtrsfzbmUrl: String? = ""
    var zsspjyxkzUrl: String? = ""
    var lsyyzzzbUrl: String? = ""
    var lsyyzzfbUrl: String? = ""
    var lsypjjxkzzbUrl: String? = ""
    var lsgspUrl: String? = ""
    var lszbxyUrl: String? = ""
    var lsfrwtscgUrl: String? = ""
    var lsfrwtsshUrl: String? = ""
    var lsbwtrsfzzmcgUrl: String? = ""
    var lsbwtrsfzbmcgUrl: String? = ""
    var lszltxdcbUrl: String? = ""
    var lskhxkzUrl: String? = ""
    var lsspjyxkzUrl: String? = ""
    var lsylqxjyxkzUrl: String? = ""
    var lselylqxbapzUrl: String? = ""
    var lsyzymUrl: String? = ""

    override fun initView(): Int {
        return R.layout.activity_open_account
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initData() {
        // Starts the area fetch before the permission prompt; neither call waits for the other
        // here.
        getAreaValue()
        // Requests eight permissions in one batch, and the combined outcome goes to callback.
        EasyPermissions.create(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO
        ).callback(callback).request(mContext)
    }

    /**
     * Any denied permission shows a toast. The screen is closed only when the camera or storage
     * permission, the ones its photo uploads use, is missing.
     */
    private val callback: (Boolean) -> Unit = {
        if (!it) {
            EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
            if (photoPermissionsMissing()) ActivityStackManager.instances.finish(this)
        }
    }

    /**
     * Fetches the area tree. The region picker's click listener is attached only in onSuccess.
     * Before a successful fetch, or after an error, this class gives the address field no way to
     * open the picker.
     */
    fun getAreaValue() {
        showLoadingProgress("正在获取")
        mLoginmodel.getOpenAreaValue(object : BaseCallback<JsonArea> {
            override fun onSuccess(result: JsonArea) {
                cancelLoadingProgress()
                // The loaded JsonArea is captured by this listener. Every later pick builds its
                // wheel from it, and getCode resolves ids from it.
                findViewById<TextView>(R.id.tvRegisterAddress).setOnClickListener { initCityPicker(result) }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Wires every click handler. Image slots 0 to 2 are set here; the per-type slots are set in
     * danTiShop, zsShop and lsShop, which must run before the form is usable.
     */
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish(this) }
        findViewById<TextView>(R.id.tvReceivingGoodsInfo).setOnClickListener {
            // Request code 100 must match the check in onActivityResult, which also expects the
            // child screen to return result code 100.
            startActivityForResult(
                Intent(mContext, ReceivingGoodsInfoActivity::class.java),
                100
            )
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        findViewById<TextView>(R.id.tvCustomerType).setOnClickListener { customerType() }
        findViewById<TextView>(R.id.tvFpType).setOnClickListener { fpType() }
        findViewById<ImageView>(R.id.ivNDBG).setOnClickListener { selectImg(0) }
        findViewById<ImageView>(R.id.ivYPJYXKZ).setOnClickListener { selectImg(1) }
        findViewById<ImageView>(R.id.ivYLJGZYXKZ).setOnClickListener { selectImg(2) }
        findViewById<TextView>(R.id.tvServiceAgreement).setOnClickListener {
            startActivity(Intent(mContext, ServiceAgreementActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            startActivity(Intent(mContext, PrivacyPolicyActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        danTiShop()
        zsShop()
        lsShop()
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // The code is validated below but never put into the map. It reaches only
            // RegisteredActivity, together with the phone, after a successful apply.
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val qyName = findViewById<EditText>(R.id.etQyName).text.toString()
            val qyFzr = findViewById<EditText>(R.id.etQyFzr).text.toString()
            val zlFzr = findViewById<EditText>(R.id.etZlFzr).text.toString()
            val email = findViewById<EditText>(R.id.etEmail).text.toString()
            val wxCode = findViewById<EditText>(R.id.etWxCode).text.toString()
            val taxCode = findViewById<EditText>(R.id.etTaxCode).text.toString()
            // Read from the TextView that the region picker's onSelected writes, not from an
            // editable field.
            val registerAddress = findViewById<TextView>(R.id.tvRegisterAddress).text.toString()
            val zcDetailsAddress = findViewById<EditText>(R.id.etZcDetailsAddress).text.toString()

            // The map is filled from current values before any check runs; if a check fails, the
            // map is discarded. The keys are the field names the apply request sends.
            val map = ArrayMap<String, Any?>()
            map["tel"] = phone
            map["enter_name"] = qyName
            map["enter_people"] = qyFzr
            map["quality_people"] = zlFzr
            map["email"] = email
            map["wx"] = wxCode
            map["people_type"] = peopleType
            map["invoice_type"] = invoiceType
            map["duty"] = taxCode

            map["sheng_id"] = provideCode
            map["city_id"] = cityCode
            map["area_id"] = districtCode
            map["sca_name"] = registerAddress
            map["address"] = zcDetailsAddress

            // These are empty if ReceivingGoodsInfoActivity never returned a result, or null if it
            // returned without that extra. Neither case blocks submission.
            map["shou_name"] = shName
            map["shou_tel"] = shPhone

            map["cang_sheng_id"] = cang_sheng_id
            map["cang_city_id"] = cang_city_id
            map["cang_area_id"] = cang_area_id
            map["cang_sca_name"] = ckAdddress
            map["cang_address"] = ckDetailsAddress

            map["shou_sheng_id"] = shou_sheng_id
            map["shou_city_id"] = shou_city_id
            map["shou_area_id"] = shou_area_id
            map["shou_sca_name"] = shAddress
            map["shou_address"] = shDetailsAddress

            // Checks run in this order and stop at the first failure, showing one toast. Email,
            // wxCode, taxCode and zlFzr are never checked. The customer type is checked last, by
            // the else of the when below.
            if (TextUtils.isEmpty(code)) {
                EasyToast.DEFAULT.show("请输入验证码")
            } else if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入开户手机号")
            } else if (TextUtils.isEmpty(qyName)) {
                EasyToast.DEFAULT.show("请输入企业名称")
            } else if (TextUtils.isEmpty(qyFzr)) {
                EasyToast.DEFAULT.show("请输入企业负责人姓名")
            } else if (TextUtils.isEmpty(invoiceType)) {
                EasyToast.DEFAULT.show("请选择发票类型")
            } else if (TextUtils.isEmpty(registerAddress)) {
                EasyToast.DEFAULT.show("请选择省市区")
            } else if (TextUtils.isEmpty(zcDetailsAddress)) {
                EasyToast.DEFAULT.show("请输入注册详细地址")
            } else if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                EasyToast.DEFAULT.show("请阅读并同意协议！")
            } else {
                // Adds only the chosen type's documents. Uploads made while another type was
                // selected stay in their fields but are not sent. An empty peopleType falls
                // through to the else toast.
                when (peopleType) {
                    "1" -> {
                        map["chain_sing_clin_license"] = dtyyzzzbUrl
                        map["chain_sing_clin_license_fu"] = dtyyzzfbUrl
                        //《药品经营许可证》属正本照片
                        map["chain_sing_clin_zheng"] = dtypjyxkzzbUrl
                        //《法人委托书》
                        map["chain_sing_clin_book"] = dtfrwtUrl
                        //被委托人身份证正面照
                        map["chain_sing_clin_zheng_code"] = dtwtszmUrl
                        //被委托人身份证反面照
                        map["chain_sing_clin_fan_code"] = dtwtdfmUrl
                        //《食品经营许可证》（需要经营食品产品的提交）
                        map["chain_sing_clin_food"] = dtspjyxkzUrl
                        //《医疗器械经营备案凭证》或《医疗器械经营许可证》
                        map["chain_sing_clin_care"] = dtylqxjyxkzUrl
                        //二类医疗器械经营备案凭证
                        map["chain_sing_tow"] = dtelylqxbapzUrl
                        //《药品经营许可证》属副本照片
                        map["chain_sing_new"] = ypjyxkzUrl
                        // The same key is filled from lsgspUrl in the type 3 branch.
                        map["chain_sing_gps"] = dtgspUrl
                        getApplyOpen(map, phone, code)
                    }
                    "2" -> {
                        //营业执照
                        map["chain_sing_clin_license"] = zsyyzzzbUrl
                        //法人委托书
                        map["chain_sing_clin_book"] = zsfrwtsUrl
                        //被委托人身份证正面照
                        map["chain_sing_clin_zheng_code"] = zsbwtesfzzmUrl
                        //被委托人身份证反面照
                        map["chain_sing_clin_fan_code"] = zsbwtrsfzbmUrl
                        //《食品经营许可证》（需要经营食品产品的提交）
                        map["chain_sing_clin_food"] = zsspjyxkzUrl
                        //《医疗机构执业许可证》正本
                        map["chain_sing_clin_care"] = zsyljgzyxkzUrl
                        //《医疗器械经营备案凭证》或《医疗机构执业许可证》
                        map["clin_care_fu"] = ylgzyxkzUrl
                        getApplyOpen(map, phone, code)
                    }
                    "3" -> {
                        //营业执照
                        map["chain_sing_clin_license"] = lsyyzzzbUrl
                        //《药品经营许可证》正本照片
                        map["chain_sing_clin_zheng"] = lsypjjxkzzbUrl

                        // For type 3 this value comes from slot 26, the ivNDBG1 image, whose
                        // upload is stored in lsgspUrl.
                        map["chain_sing_gps"] = lsgspUrl

                        //质保协议
                        map["chain_warranty"] = lszbxyUrl
                        //法人委托书
                        map["chain_sing_clin_book"] = lsfrwtscgUrl

                        //法人委托书
                        map["chain_book_shou"] = lsfrwtsshUrl
                        //被委托人身份证正面照
                        map["chain_sing_clin_zheng_code"] = lsbwtrsfzzmcgUrl
                        //被委托人身份证反面照
                        map["chain_sing_clin_fan_code"] = lsbwtrsfzbmcgUrl
                        //质量体系调查表
                        map["chain_inves"] = lszltxdcbUrl

                        //开户许可证
                        map["chain_permit"] = lskhxkzUrl
                        //《食品经营许可证》（需要经营食品产品的提交）
                        map["chain_sing_clin_food"] = lsspjyxkzUrl
                        //《医疗器械经营备案凭证》或《医疗器械经营许可证》
                        map["chain_sing_clin_care"] = lsylqxjyxkzUrl
                        //二类医疗器械经营备案凭证
                        map["chain_sing_tow"] = lselylqxbapzUrl

                        //年度报告
                        map["chain_year"] = ndbgUrl
                        //《药品经营许可证》附页
                        map["chain_sing_new"] = ypjyxkzUrl
                        //公章（及特殊印章备案）
                        map["sing_clin_seal"] = lsyzymUrl
                        getApplyOpen(map, phone, code)
                    }
                    else -> {
                        EasyToast.DEFAULT.show("请选择客户类型")
                    }
                }
            }
        }
    }

    /**
     * Shows a one-column picker. The chosen index plus one becomes peopleType, so index 2 gives
     * "3", and the matching form sections are shown.
     */
    fun customerType() {
        val list = ArrayList<String>()
        list.add("单体药店")
        list.add("诊所/医疗机构")
        list.add("连锁/批发/批发+连锁")
        val build = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tvCustomerType).text = list[options1]
            // The order of the label list defines the codes, so reordering the list changes what
            // is sent as people_type.
            peopleType = (options1 + 1).toString()
            when (peopleType) {
                "1" -> {
                    // Type 1 shows item0 and llYaopin, type 2 shows item1 and llYiliao, and type 3
                    // shows item2, llYaopin and llNianDu. Each branch sets all six views, so
                    // switching types leaves no earlier section visible.
                    findViewById<View>(R.id.item0).visibility = View.VISIBLE
                    findViewById<View>(R.id.item1).visibility = View.GONE
                    findViewById<View>(R.id.item2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYaopin).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llNianDu).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYiliao).visibility = View.GONE
                }
                "2" -> {
                    findViewById<View>(R.id.item0).visibility = View.GONE
                    findViewById<View>(R.id.item1).visibility = View.VISIBLE
                    findViewById<View>(R.id.item2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYaopin).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNianDu).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYiliao).visibility = View.VISIBLE
                }
                "3" -> {
                    findViewById<View>(R.id.item0).visibility = View.GONE
                    findViewById<View>(R.id.item1).visibility = View.GONE
                    findViewById<View>(R.id.item2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llYaopin).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llNianDu).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llYiliao).visibility = View.GONE
                }
            }
        }).build<String>()
        build.setPicker(list)
        build.show()
    }

    /**
     * Uses the same index-plus-one scheme as customerType: the first label yields invoiceType "1"
     * and the third yields "3".
     */
    fun fpType() {
        val list = ArrayList<String>()
        list.add("纸质普票")
        list.add("专票")
        list.add("电子普票")
        val build = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tvFpType).text = list[options1]
            invoiceType = (options1 + 1).toString()
        }).build<String>()
        build.setPicker(list)
        build.show()
    }

    /**
     * Builds the three-level region wheel from the fetched area tree. Only onSelected acts; a
     * cancel leaves the earlier label and ids untouched.
     */
    fun initCityPicker(jsonArea: JsonArea) {
        val cityPicker = CityPicker.Builder(this) //上下文
            .textSize(20) //省市区字体大小
            .titleTextColor("#333333") //标题栏文字颜色
            .backgroundPop(-0x60999999) //背景阴影透明度
            .province("山东省") //默认显示的省
            .city("济南市") //默认显示的城市
            .district("市中区") //默认显示的区县
            .textColor(Color.parseColor("#333333")) //省市区选择器中文字颜色
            .provinceCyclic(true) //省份滚轮是否可以循环滚动
            .cityCyclic(false) //城市滚轮是否可以循环滚动
            .districtCyclic(false) //区县滚轮是否循环滚动
            .visibleItemsCount(5) //滚轮显示的item个数
            .itemPadding(10) //item之间的间隔距离
            .confirTextColor("#333333") //确定按钮文字颜色
            .build(jsonArea.getDataList())
        cityPicker.show()
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
            override fun onCancel() {
            }

            override fun onSelected(vararg citySelected: String?) {
                // Indices 0, 1 and 2 are read as the province, city and district names. The label
                // is their plain concatenation, and getCode resolves the same three names to ids.
                findViewById<TextView>(R.id.tvRegisterAddress).text =
                    citySelected[0] + citySelected[1] + citySelected[2]
                getCode(jsonArea, citySelected[0], citySelected[1], citySelected[2])
            }
        })
    }

    /**
     * Wires the type 1 image slots 3 to 12. Each number must match a branch in getUploadImg;
     * otherwise the upload runs but nothing is stored.
     */
    fun danTiShop() {
        findViewById<ImageView>(R.id.ivDTYYZZZB).setOnClickListener { selectImg(3) }
        findViewById<ImageView>(R.id.ivDTYYZZFB).setOnClickListener { selectImg(4) }
        findViewById<ImageView>(R.id.ivDTYPJYXKZZB).setOnClickListener { selectImg(5) }
        findViewById<ImageView>(R.id.ivDTGSP).setOnClickListener { selectImg(6) }
        findViewById<ImageView>(R.id.ivDTFRWT).setOnClickListener { selectImg(7) }
        findViewById<ImageView>(R.id.ivDTELYLQXBAPZ).setOnClickListener { selectImg(8) }
        findViewById<ImageView>(R.id.ivDTWTSZM).setOnClickListener { selectImg(9) }
        findViewById<ImageView>(R.id.ivDTWTSFM).setOnClickListener { selectImg(10) }
        findViewById<ImageView>(R.id.ivDTSPJYXKZ).setOnClickListener { selectImg(11) }
        findViewById<ImageView>(R.id.ivDTYLQXJYXKZ).setOnClickListener { selectImg(12) }
    }

    /**
     * Type 2 slots are 14 and 16 to 20. getUploadImg has branches for exactly these numbers and
     * skips the gaps as well.
     */
    fun zsShop() {
        findViewById<ImageView>(R.id.ivZSYYZZZB).setOnClickListener { selectImg(14) }
        findViewById<ImageView>(R.id.ivZSYLJGZYXKZ).setOnClickListener { selectImg(16) }
        findViewById<ImageView>(R.id.ivZSFRWTS).setOnClickListener { selectImg(17) }
        findViewById<ImageView>(R.id.ivZSBWTESFZZM).setOnClickListener { selectImg(18) }
        findViewById<ImageView>(R.id.ivZSBWTRSFZBM).setOnClickListener { selectImg(19) }
        findViewById<ImageView>(R.id.ivZSSPJYXKZ).setOnClickListener { selectImg(20) }
    }

    /**
     * Type 3 slots are 23, 25 to 29, 32, 33 and 35 to 40. The ivNDBG1 image uses slot 26.
     */
    fun lsShop() {
        findViewById<ImageView>(R.id.ivLSYYZZZB).setOnClickListener { selectImg(23) }
        findViewById<ImageView>(R.id.ivLSYPJJXKZZB).setOnClickListener { selectImg(25) }
        findViewById<ImageView>(R.id.ivNDBG1).setOnClickListener { selectImg(26) }
        findViewById<ImageView>(R.id.ivImgLSZBXY).setOnClickListener { selectImg(27) }
        findViewById<ImageView>(R.id.ivLSFRWTSCG).setOnClickListener { selectImg(28) }
        findViewById<ImageView>(R.id.ivLSFRWTSSH).setOnClickListener { selectImg(29) }
        findViewById<ImageView>(R.id.ivLSBWTRSFZZMCG).setOnClickListener { selectImg(32) }
        findViewById<ImageView>(R.id.ivLSBWTRSFZBMCG).setOnClickListener { selectImg(33) }
        findViewById<ImageView>(R.id.ivLSZLTXDCB).setOnClickListener { selectImg(35) }
        findViewById<ImageView>(R.id.ivLSKHXKZ).setOnClickListener { selectImg(36) }
        findViewById<ImageView>(R.id.ivLSSPJYXKZ).setOnClickListener { selectImg(37) }
        findViewById<ImageView>(R.id.ivLSYLQXJYXKZ).setOnClickListener { selectImg(38) }
        findViewById<ImageView>(R.id.ivLSELYLQXBAPZ).setOnClickListener { selectImg(39) }
        findViewById<ImageView>(R.id.ivLSYZYM).setOnClickListener { selectImg(40) }
    }

    /**
     * slot names the document slot the picked image fills, as mapped in getUploadImg. Only the
     * first item of the result is decoded.
     */
    fun selectImg(slot: Int) {
        // Only images are offered and at most one can be chosen, which is why the result handler
        // reads just the first entry.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(1)
            .minSelectNum(4)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(3)
            .isCamera(true)
            .isZoomAnim(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .isGif(false)
            .previewVideo(true)
            .enablePreviewAudio(true)
            .videoQuality(0)
            .recordVideoSecond(60)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>?) {
                    // From Android Q the file is read through androidQToPath, and before that
                    // through path. Both branches then decode the bitmap, pass it to
                    // TimeUtil.bitmapToBase64 and upload the result under the same slot.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val bitmap =
                            BitmapFactory.decodeFile(if (result == null) null else result[0]?.androidQToPath)
                        val base64 = TimeUtil.bitmapToBase64(bitmap)
                        getUploadImg(base64, slot)
                    } else {
                        val bitmap =
                            BitmapFactory.decodeFile(if (result == null) null else result[0]?.path)
                        val base64 = TimeUtil.bitmapToBase64(bitmap)
                        getUploadImg(base64, slot)
                    }
                }

                // Cancelling the picker leaves the slot's earlier image and URL in place.
                override fun onCancel() {
                }
            })
    }

    /**
     * Uploads one encoded image. On success it routes the returned URL by slot, showing it in that
     * slot's ImageView and storing it in the field the submit handler reads. For example, slot 5
     * fills ivDTYPJYXKZZB and dtypjyxkzzbUrl, which type 1 sends as chain_sing_clin_zheng.
     */
    fun getUploadImg(imgs: String, slot: Int) {
        showLoadingProgress("")
        mLoginmodel.getUploadImg(imgs, object : BaseCallback<BaseResponse<String>> {
            override fun onSuccess(result: BaseResponse<String>) {
                cancelLoadingProgress()
                // The loading dialog is dismissed before routing. A slot with no branch here is
                // ignored, because this when has no else.
                when (slot) {
                    0 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivNDBG))
                        // A null URL is stored as an empty string. Each assignment replaces the
                        // earlier value for its slot, so picking again for a slot overwrites it
                        // rather than adding.
                        ndbgUrl = result.data ?: ""
                    }
                    1 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivYPJYXKZ))
                        ypjyxkzUrl = result.data ?: ""
                    }
                    2 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivYLJGZYXKZ))
                        ylgzyxkzUrl = result.data ?: ""
                    }
                    3 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTYYZZZB))
                        dtyyzzzbUrl = result.data ?: ""
                    }
                    4 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTYYZZFB))
                        dtyyzzfbUrl = result.data ?: ""
                    }
                    5 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTYPJYXKZZB))
                        dtypjyxkzzbUrl = result.data ?: ""
                    }
                    6 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTGSP))
                        dtgspUrl = result.data ?: ""
                    }
                    7 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTFRWT))
                        dtfrwtUrl = result.data ?: ""
                    }
                    8 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTELYLQXBAPZ))
                        dtelylqxbapzUrl = result.data ?: ""
                    }
                    9 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTWTSZM))
                        dtwtszmUrl = result.data ?: ""
                    }
                    10 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTWTSFM))
                        dtwtdfmUrl = result.data ?: ""
                    }
                    11 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTSPJYXKZ))
                        dtspjyxkzUrl = result.data ?: ""
                    }
                    12 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivDTYLQXJYXKZ))
                        dtylqxjyxkzUrl = result.data ?: ""
                    }
                    14 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSYYZZZB))
                        zsyyzzzbUrl = result.data ?: ""
                    }
                    16 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSYLJGZYXKZ))
                        zsyljgzyxkzUrl = result.data ?: ""
                    }
                    17 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSFRWTS))
                        zsfrwtsUrl = result.data ?: ""
                    }
                    18 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSBWTESFZZM))
                        zsbwtesfzzmUrl = result.data ?: ""
                    }
                    19 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSBWTRSFZBM))
                        zsbwtrsfzbmUrl = result.data ?: ""
                    }
                    20 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivZSSPJYXKZ))
                        zsspjyxkzUrl = result.data ?: ""
                    }
                    23 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSYYZZZB))
                        lsyyzzzbUrl = result.data ?: ""
                    }
                    25 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSYPJJXKZZB))
                        lsypjjxkzzbUrl = result.data ?: ""
                    }
                    26 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivNDBG1))
                        lsgspUrl = result.data ?: ""
                    }
                    27 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivImgLSZBXY))
                        lszbxyUrl = result.data ?: ""
                    }
                    28 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSFRWTSCG))
                        lsfrwtscgUrl = result.data ?: ""
                    }
                    29 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSFRWTSSH))
                        lsfrwtsshUrl = result.data ?: ""
                    }
                    32 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSBWTRSFZZMCG))
                        lsbwtrsfzzmcgUrl = result.data ?: ""
                    }
                    33 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSBWTRSFZBMCG))
                        lsbwtrsfzbmcgUrl = result.data ?: ""
                    }
                    35 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSZLTXDCB))
                        lszltxdcbUrl = result.data ?: ""
                    }
                    36 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSKHXKZ))
                        lskhxkzUrl = result.data ?: ""
                    }
                    37 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSSPJYXKZ))
                        lsspjyxkzUrl = result.data ?: ""
                    }
                    38 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSYLQXJYXKZ))
                        lsylqxjyxkzUrl = result.data ?: ""
                    }
                    39 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSELYLQXBAPZ))
                        lselylqxbapzUrl = result.data ?: ""
                    }
                    40 -> {
                        Glide.with(mContext).load(result.data)
                            .apply(RequestOptions().error(R.drawable.upload).dontAnimate())
                            .into(findViewById<ImageView>(R.id.ivLSYZYM))
                        lsyzymUrl = result.data ?: ""
                    }
                }
            }

            // On failure the slot keeps its earlier image and URL, and the callback's message is
            // shown.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Sends the assembled map. On success it opens RegisteredActivity with the phone and
     * verification code typed here and does not finish this screen, so the filled form stays on
     * the back stack.
     */
    fun getApplyOpen(map: ArrayMap<String, Any?>, phone: String, code: String) {
        showLoadingProgress("")
        mLoginmodel.getApplyOpen(map, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                startActivity(
                    Intent(mContext, RegisteredActivity::class.java)
                        .putExtra("phone", phone)
                        .putExtra("code", code)
                )
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            // On failure the form stays as it was and only the callback's message is shown.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 省市区选择带code
     */
    private fun getCode(jsonArea: JsonArea, provideName: String?, cityName: String?, districtName: String?) {
        // All three ids are cleared first, so a pick whose names fail to match cannot keep ids
        // from an earlier region.
        provideCode = ""
        cityCode = ""
        districtCode = ""
        if (!TextUtils.isEmpty(provideName)) {
            // Matches exact names level by level: the province, then a city inside it, then a
            // district inside that city. Only the district loop breaks on a hit; the outer loops
            // keep scanning, so a repeated name later in a list would overwrite the id. Example:
            // if the province and city match but the district name does not, provideCode and
            // cityCode are set and districtCode stays empty.
            for (provideModel in jsonArea.dataList) {
                if (provideModel.name == provideName) {
                    provideCode = provideModel.id
                    if (!TextUtils.isEmpty(cityName)) {
                        for (cityModel in provideModel.cityList) {
                            if (cityModel.name == cityName) {
                                cityCode = cityModel.id
                                // A blank name at any level stops the descent there, so the deeper
                                // ids stay empty.
                                if (!TextUtils.isEmpty(districtName)) {
                                    for (districtModel in cityModel.distinctList) {
                                        if (districtModel.name == districtName) {
                                            districtCode = districtModel.id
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

    /**
     * Accepts only request code 100 with result code 100. RESULT_OK (-1), a cancel or a null
     * intent leaves every receiving field unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100 && data != null) {
            // getStringExtra returns null for a missing key, so any of these fields can become
            // null here.
            shName = data.getStringExtra("name")
            shPhone = data.getStringExtra("phone")

            ckAdddress = data.getStringExtra("warehouseAddress")
            ckDetailsAddress = data.getStringExtra("warehouseDetailsAddress")
            shAddress = data.getStringExtra("shAddress")
            shDetailsAddress = data.getStringExtra("shDetailsAddress")

            cang_sheng_id = data.getStringExtra("cang_sheng_id")
            cang_city_id = data.getStringExtra("cang_city_id")
            cang_area_id = data.getStringExtra("cang_area_id")
            shou_sheng_id = data.getStringExtra("shou_sheng_id")
            shou_city_id = data.getStringExtra("shou_city_id")
            shou_area_id = data.getStringExtra("shou_area_id")

            // The label shows only the receiver's name; the addresses and ids stay in fields until
            // submit.
            findViewById<TextView>(R.id.tvReceivingGoodsInfo).text = shName
        }
    }
}
