/*
 * Collects a merchant enrollment form, checks it on the device, submits it, and then takes the
 * user through paying a deposit. bindEvent wires the views, and initData loads the area tree that
 * the address picker needs. The location button fills lng and lat, the two image slots fill photoZ
 * and photoF from camera or album results, and the picker fills the three area codes. Submit calls
 * merchantWillMoveInto only when every checked field is filled and the agreement box is ticked;
 * the returned id then opens the pay-type dialog. The Alipay listener and the EventBus payment
 * event both end by finishing through ActivityStackManager.
 */
package com.selretro.hongna.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.MerchantsEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.BusinessPayTypeDialog
import com.selretro.hongna.dialog.PhotoDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.safe.EasyCore
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.TimeUtil
import com.selretro.hongna.view.TimeCount
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.lljjcoder.citypickerview.model.JsonArea
import com.lljjcoder.citypickerview.widget.CityPicker

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_merchats_settled.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//MerchantsSettledActivity  入驻商户
class MerchantsSettledActivity : BaseAppActivity() {
    /**
     * Layout resource id handed to the base class, which builds the content view from it.
     */
    override fun initView(): Int {
        return R.layout.activity_merchats_settled
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }
    /**
     * Client from the latest Positioning call. Each tap replaces it, and onDestroy releases it.
     */
    var mLocationClient: AMapLocationClient? = null
    /**
     * Rebuilt on every Positioning call, so settings never carry over from an earlier tap.
     */
    var mLocationOption: AMapLocationClientOption? = null
    private var mPhotoDialog: PhotoDialog? = null
    /**
     * Absolute path of the camera output file below Android Q; onActivityResult reads it back with
     * decodeFile.
     */
    private var mCameraImagePath: String? = null
    /**
     * Target the camera writes to. On Android Q and above it is the MediaStore row from
     * createImageUri, read back through contentResolver.
     */
    private var mCameraUri: Uri? = null
    /**
     * Picks the MediaStore route or the file route in openCamera, and stream or file decoding in
     * onActivityResult.
     */
    private val isAndroidQ =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    val mLoginModel: LoginModel = LoginModel()
    val mHomeModel: HomeModel = HomeModel()
    val mPersonalModel: PersonalModel = PersonalModel()
    /**
     * Request code for camera captures; onActivityResult dispatches on it.
     */
    val TAKE_PHOTO = 1
    /**
     * Request code for album picks.
     */
    val TAKE_PHOTO1 = 2
    /**
     * Chooses which slot the next image result fills: true means ivIDCordZ and photoZ, false means
     * ivIDCordB and photoF. The tap sets it before the photo dialog opens, and it is read only
     * when the result comes back.
     */
    var isOpen = true
    /**
     * Hold the strings from TimeUtil.bitmapToBase64. They stay empty until a picture arrives, and
     * submit refuses while either one is empty.
     */
    var photoZ = ""
    var photoF = ""
    /**
     * Longitude and latitude as strings from the last successful fix; submit checks both.
     */
    var lng = ""
    var lat = ""
    /**
     * Area ids that getCode resolves from the picker's names. They are reset to empty on every
     * selection, so a name with no match leaves its code empty and blocks submit.
     */
    var provideCode = ""
    var cityCode = ""
    var districtCode = ""

    /**
     * Registration comes first so that the payment event can reach onEvent; onDestroy unregisters.
     */
    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener { ActivityStackManager.instances.finish(this@MerchantsSettledActivity) }
        ivIDCordZ.setOnClickListener {
            isOpen = true
            showPhotoDialog()
        }
        ivIDCordB.setOnClickListener {
            isOpen = false
            showPhotoDialog()
        }
        tvPosition.setOnClickListener {
            Positioning()
        }
        // Requests a code of type 3. The phone field only has to be non-empty; its format is not
        // checked here.
        tvCode.setOnClickListener {
            val phone = etPhone.text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            getCodeByPhone(3, phone)
        }
        // Every field is read at tap time, so edits made after a failed check are picked up on the
        // next tap.
        tvSubmit.setOnClickListener {
            val name = etName.text.toString()
            val merchantName = etMerchantName.text.toString()
            val addressInfo = etAddressInfo.text.toString()
            val address = tvAddress.text.toString()
            val IDCode = etIDCode.text.toString()
            val bank = etBank.text.toString()
            val bankId = etBankId.text.toString()
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()

            // The when stops at the first failing check and shows only that toast, so this order
            // decides which error the user sees. For example, if name is filled and merchantName
            // is empty, only the merchant-name message appears, even when later fields are also
            // missing. bank and bankId are never checked and can be sent empty.
            when {
                TextUtils.isEmpty(name) -> {
                    EasyToast.DEFAULT.show("请输入法人姓名")
                }
                TextUtils.isEmpty(merchantName) -> {
                    EasyToast.DEFAULT.show("请输入商户名称")
                }
                TextUtils.isEmpty(address) -> {
                    EasyToast.DEFAULT.show("请选择地址")
                }
                TextUtils.isEmpty(addressInfo) -> {
                    EasyToast.DEFAULT.show("请输入详细地址")
                }
                TextUtils.isEmpty(IDCode) -> {
                    EasyToast.DEFAULT.show("请输入身份证号")
                }
                TextUtils.isEmpty(phone) -> {
                    EasyToast.DEFAULT.show("请输入您的手机号码")
                }
                TextUtils.isEmpty(code) -> {
                    EasyToast.DEFAULT.show("请输入验证码")
                }
                // These two hold encoded images, not the ImageViews. A slot only counts once
                // onActivityResult has stored a string for it.
                TextUtils.isEmpty(photoZ) -> {
                    EasyToast.DEFAULT.show("请选择门店照片")
                }
                TextUtils.isEmpty(photoF) -> {
                    EasyToast.DEFAULT.show("请选择营业执照")
                }
                // The same location callback sets lng and lat together, so these two checks
                // normally pass or fail together and show the same message.
                TextUtils.isEmpty(lng) -> {
                    EasyToast.DEFAULT.show("请选择定位")
                }
                TextUtils.isEmpty(lat) -> {
                    EasyToast.DEFAULT.show("请选择定位")
                }
                // tvAddress text and these codes come from the same picker selection, but a name
                // that getCode fails to match still leaves its code empty. That case shows the
                // same address message even though an address is displayed.
                TextUtils.isEmpty(provideCode) -> {
                    EasyToast.DEFAULT.show("请选择地址")
                }
                TextUtils.isEmpty(cityCode) -> {
                    EasyToast.DEFAULT.show("请选择地址")
                }
                TextUtils.isEmpty(districtCode) -> {
                    EasyToast.DEFAULT.show("请选择地址")
                }
                // isChecked is a plain Boolean, so this branch runs exactly when the box is
                // unticked.
                cbTrue.isChecked != true -> {
                    EasyToast.DEFAULT.show("请同意注册协议")
                }
                else -> merchantWillMoveInto(
                    name,
                    merchantName,
                    address,
                    addressInfo,
                    IDCode,
                    bank,
                    bankId,
                    phone,
                    photoZ,
                    photoF,
                    lng,
                    lat,
                    provideCode,
                    cityCode,
                    districtCode,
                    code
                )
            }
        }


    }

    /**
     * Starts the area request. Until it succeeds, tvAddress has no click listener and the picker
     * cannot open.
     */
    override fun initData() {
        getAreaValue()
        // If the extra is absent, calling toString on the null String gives the text "null".
        tvCashDeposits.text = intent.getStringExtra("cash_deposit").toString()

    }


    /**
     *  获取验证码
     */
    fun getCodeByPhone(type: Int, phone: String) {
        // The loading dialog is cancelled in both callbacks, so it never stays up after the
        // request ends.
        showLoadingProgress("正在加载")
        mLoginModel.getCodeByPhone(type, phone, object : BaseCallback<GetCodeEntity> {
            override fun onSuccess(result: GetCodeEntity) {
                cancelLoadingProgress()
                // On success, TimeCount gets tvCode, a total of 60 * 1000 = 60000 ms and a 1000 ms
                // step, which is 60 steps.
                TimeCount(60 * 1000L, 1000L, tvCode).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * 入驻商户
     * legal            法人
     * shopTitle      门店名称
     * address        省市区地址((地址只到区级别))
     * addressInfo    详细地址
     * idcard          身份证号
     * bankurl        开户行
     * cardno         银行卡号
     * tel               电话号码
     * shoptitleimg   门店照片
     * license       营业执照照片
     * lng                 经度
     * lat
     * code               验证码
     */
    fun merchantWillMoveInto(
        legal: String, shopTitle: String, address: String, addressInfo: String,
        idCard: String, bank: String, bankId: String, tel: String,
        shopTitleImg: String, license: String, lng: String, lat: String,
        provideCode: String, cityCode: String, districtCode: String, code: String
    ) {
        showLoadingProgress("正在提交")
        // The arguments are reordered here: code goes before the three area codes, following the
        // model's parameter order rather than this method's.
        mHomeModel.merchantWillMoveInto(
            legal, shopTitle, address, addressInfo,
            idCard, bank, bankId, tel, shopTitleImg,
            license, lng, lat, code, provideCode, cityCode, districtCode,
            object : BaseCallback<MerchantsEntity> {
                override fun onSuccess(result: MerchantsEntity) {
                    cancelLoadingProgress()
                    // The returned record id becomes the order id for both payment paths. The
                    // amount text re-reads the cash_deposit extra.
                    showDialog(
                        result.data?.id!!,
                        "支付押金${intent.getStringExtra("cash_deposit")}元"
                    )
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }


    /**
     * 定位
     */
    fun Positioning() {
        // The loading dialog is cancelled only inside the listener, in both the success branch and
        // the failure branch.
        showLoadingProgress("正在定位")
        // Each tap creates a new client, the previous one destroyed first. With onceLocation set,
        // it delivers one fix and then stops.
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(EasyCore.applicationContext)

        //设置定位回调监听
        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // On success the label shows city and district joined with no separator.
                    // Coordinates are kept as Double.toString text, for example 117.0 becomes
                    // "117.0".
                    if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        //定位成功，显示城市和区县并保存经纬度
                        cancelLoadingProgress()
                        tvPosition.text = amapLocation.city + amapLocation.district
                        lng = amapLocation.longitude.toString()
                        lat = amapLocation.latitude.toString()
                    } else {
                        //定位失败
                        cancelLoadingProgress()
                        // lng and lat are not cleared here, so a failed retry keeps the
                        // coordinates from an earlier successful fix.
                        tvPosition.text = "获取失败"
                        EasyToast.DEFAULT.show("获取失败")
                    }
                }
            }
        })
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()

        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)

        //单次定位，取最近精度最高的结果，关闭缓存
        mLocationOption!!.setOnceLocation(true)
        mLocationOption!!.setOnceLocationLatest(true)
        mLocationOption!!.setLocationCacheEnable(false)
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    /**
     * 获取省市区地址
     */
    fun getAreaValue() {
        // Runs once from initData; a failure leaves the address row unclickable until the activity
        // is reopened.
        showLoadingProgress("正在获取")
        mPersonalModel.getAreaValue(object : BaseCallback<JsonArea> {
            override fun onSuccess(result: JsonArea) {
                cancelLoadingProgress()
                // The listener captures this result, so every later opening of the picker builds
                // from the same area tree.
                tvAddress.setOnClickListener {
                    initCityPicker(result)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })

    }

    /**
     * Builds a three-wheel picker from jsonArea.dataList with a fixed starting province, city and
     * district. Only the province wheel wraps around.
     */
    fun initCityPicker(jsonArea: JsonArea) {
        val cityPicker: CityPicker
        cityPicker = CityPicker.Builder(this).textSize(20)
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
        //调用方法显示城市选择器
        cityPicker.show()


        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener {
            override fun onSelected(vararg citySelected: String) {
                // Indexes 0, 1 and 2 are the province, city and district names, concatenated with
                // no separator for display.
                tvAddress.text = citySelected[0] + citySelected[1] + citySelected[2]
                // The names are resolved to ids against the same tree that built the picker.
                getCode(jsonArea, citySelected[0], citySelected[1], citySelected[2])
            }

            override fun onCancel() {

            }
        })


    }

    /**
     * Turns the three picked names into ids with a nested linear search on exact name equality.
     * For picks A, B, C, provideCode is the id of the province named A. cityCode is the id of city
     * B inside that province, and districtCode is the id of district C inside that city. The
     * province and city loops have no break, so a duplicate name takes the last match. The
     * district loop stops at the first match.
     */
    private fun getCode(
        jsonArea: JsonArea,
        provideName: String,
        cityName: String,
        districtName: String
    ) {
        // Clearing first means a partial match never keeps codes from an earlier selection.
        provideCode = ""
        cityCode = ""
        districtCode = ""
        if (!TextUtils.isEmpty(provideName)) {
            for (privideData in jsonArea.dataList) {
                if (privideData.name == provideName) {
                    provideCode = privideData.id
                    if (!TextUtils.isEmpty(cityName)) {
                        for (cityDate in privideData.cityList) {
                            if (cityDate.name == cityName) {
                                cityCode = cityDate.id
                                if (!TextUtils.isEmpty(districtName)) {
                                    for (districtData in cityDate.distinctList) {
                                        if (districtData.name == districtName) {
                                            districtCode = districtData.id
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

    private var mBusinessPayTypeDialog: BusinessPayTypeDialog? = null

    /**
     * 支付押金
     */
    fun showDialog(id: String, text: String) {
        // Created once and reused for later submits in the same activity.
        if (mBusinessPayTypeDialog == null) {
            mBusinessPayTypeDialog = BusinessPayTypeDialog(mContext)
        }
        mBusinessPayTypeDialog?.showView(text,
            object : BusinessPayTypeDialog.DialogEvent {
                override fun onPayType(type: String) {
                    // "1" starts the WeChat order and "2" starts the Alipay order. Any other value
                    // does nothing.
                    when (type) {
                        "1" -> getWXpledgeOrderPlace(id)
                        "2" -> getAliPledgeOrderPlace(id)
                    }
                }
            })
    }


    /**
     * 支付宝生成押金订单
     * orderId
     */
    fun getAliPledgeOrderPlace(orderId: String) {
        showLoadingProgress("正在支付")
        mHomeModel.getAliPledgeOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // The string form of result.data is passed to the helper as the order info.
                AliPay(result.data.toString())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Built on first use, so it exists only if the Alipay path is taken.
     */
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }

    /**
     * 支付宝支付
     */
    fun AliPay(orderInfo: String) {
        // Each of the three outcomes cancels loading, shows a toast and calls finish() on
        // ActivityStackManager without passing an activity.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
                ActivityStackManager.instances.finish()
            }

            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                ActivityStackManager.instances.finish()
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
                ActivityStackManager.instances.finish()
            }
        })

    }

    /**
     * Built on first use with PayConfig.wxAppId.
     */
    private val mWxPayHelper: WxPayHelper by lazy {
        WxPayHelper(
            PayConfig.wxAppId
        )
    }

    /**
     * 微信生成押金订单
     * orderId
     */
    fun getWXpledgeOrderPlace(orderId: String) {
        showLoadingProgress("正在支付")
        mHomeModel.getWXpledgeOrderPlace(orderId, object : BaseCallback<WxPayEntity> {
            override fun onSuccess(result: WxPayEntity) {
                cancelLoadingProgress()
                WXPay(result)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 微信支付
     */
    fun WXPay(result: WxPayEntity) {
        // Nothing is handled after this call. The outcome comes back only through onEvent.
        mWxPayHelper.wxPay(result)

    }

    /**
     * 支付
     * @param bean
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        // Only eventType 33 is handled. Inside it, position "0" means success, "-1" failure and
        // "-2" cancel; every other value is ignored.
        when (bean.eventType) {
            33 //支付
            -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        ActivityStackManager.instances.finish()
                    }
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                        ActivityStackManager.instances.finish()
                    }
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                        ActivityStackManager.instances.finish()
                    }
                }
            }
        }

    }


    /**
     * 拍照或者选择图片
     */
    fun showPhotoDialog() {
        // Created once and reused. isOpen is already set by the tap, so the dialog itself does not
        // need to know which slot is being filled.
        if (mPhotoDialog == null) {
            mPhotoDialog = PhotoDialog(mContext)
        }
        mPhotoDialog?.showView(object : PhotoDialog.DialogEvent {
            override fun onPhoto() {
                openCamera(TAKE_PHOTO)
            }

            override fun onAlbum() {
                openAlbum(TAKE_PHOTO1)
            }
        })

    }

    /**
     * 调用相机
     */
    private fun openCamera(type: Int) {
        // If no app can take pictures, resolveActivity returns null and nothing happens.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var imageUri: Uri? = null
            var photoFile: File? = null
            // Android Q and above writes into a MediaStore row. Older versions write a file under
            // the app's external pictures directory.
            if (isAndroidQ) {
                imageUri = createImageUri()
            } else {
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.absolutePath
                    // From Android N, a file: Uri cannot be shared with the camera app, so
                    // FileProvider issues a content Uri. Its authority is packageName +
                    // ".fileprovider".
                    imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".fileprovider",
                            photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }
                }
            }
            // This is saved even when null; the camera is not started then, so no result reads it.
            mCameraUri = imageUri
            if (imageUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Write permission lets the camera app write into the content Uri it was given.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(takePictureIntent, type)
            }
        }

    }

    /**
     * 调用相册
     */
    private fun openAlbum(iType: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, iType)
    }

    /**
     * 裁剪
     */
    fun cropImageUri(
        oriUri: Uri, desUri: Uri, aspectX: Int, aspectY: Int, width: Int, height: Int,
        type: Int
    ) {
        // Asks a crop activity to read oriUri and write a JPEG of width by height to desUri.
        // Because return-data is false, the picture arrives in desUri and not in the result
        // Intent. The result comes back under the given request code.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(oriUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        intent.putExtra("outputX", width);//输出的高宽
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //返回格式
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, type)
    }


    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with request code 0 are ignored before dispatch.
        if (requestCode == 0) {
            return
        }

        when (requestCode) {
            // Camera results carry no data; the image is read from mCameraUri on Q and above, or
            // from mCameraImagePath below Q. isOpen then chooses the slot and the string field.
            TAKE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                try {
                    val bitmap =
                        if (isOpen) {
                            if (isAndroidQ) {
                                contentResolver.openInputStream(mCameraUri!!)!!.use { BitmapFactory.decodeStream(it) }
                            } else {
                                BitmapFactory.decodeFile(mCameraImagePath)
                            }
                        } else {
                            if (isAndroidQ) {
                                contentResolver.openInputStream(mCameraUri!!)!!.use { BitmapFactory.decodeStream(it) }
                            } else {
                                BitmapFactory.decodeFile(mCameraImagePath)
                            }

                        }
                    if (isOpen) {
                        photoZ = TimeUtil.bitmapToBase64(bitmap)
                        if (isAndroidQ) {
                            // On Q and above the view loads from the Uri, while the string is
                            // built from the decoded bitmap.
                            ivIDCordZ?.setImageURI(mCameraUri)
                        } else {
                            ivIDCordZ?.setImageBitmap(bitmap)
                        }
                    } else {
                        photoF = TimeUtil.bitmapToBase64(bitmap)
                        if (isAndroidQ) {
                            ivIDCordB?.setImageURI(mCameraUri)
                        } else {
                            ivIDCordB?.setImageBitmap(bitmap)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Album results carry the picked Uri in data, and it is decoded through a stream on
            // every version.
            TAKE_PHOTO1 -> if (resultCode == Activity.RESULT_OK) {
                val uri: Uri?
                uri = data?.data
                if (uri != null) {
                    try {
                        val bitmap: Bitmap
                        if (isOpen) {
                            bitmap = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

                            ivIDCordZ?.setImageBitmap(bitmap)
                            photoZ = TimeUtil.bitmapToBase64(bitmap)
                        } else {
                            bitmap = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

                            ivIDCordB?.setImageBitmap(bitmap)
                            photoF = TimeUtil.bitmapToBase64(bitmap)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

        }
    }

    /**
     * Releases the location client from the last Positioning call and stops EventBus delivery.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationClient?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Inserts an empty row into the external images table when external storage is mounted, and
     * into the internal table otherwise. The returned Uri is where the camera writes.
     */
    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
        } else {
            contentResolver.insert(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                ContentValues()
            )
        }
    }

    private fun createImageFile(): File? {
        // Names the file with the yyyyMMdd_HHmmss pattern and no extension, so two captures in the
        // same second share a name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last path segment.
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        val imageFile = File(storageDir, timeStamp)
        // The file is returned only when its storage reports mounted. A null result makes
        // openCamera skip the launch.
        val state: String = EnvironmentCompat.getStorageState(imageFile)
        return if (Environment.MEDIA_MOUNTED == state) {
            imageFile
        } else null

    }
}
