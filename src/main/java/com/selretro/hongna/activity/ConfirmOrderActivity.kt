/*
 * Runs the order-confirmation screen: it takes the chosen goods from the launching intent, shows
 * their images, item count and prices, loads the default shipping address, and lets the user pick
 * address delivery or a pickup mode that needs a name and phone. The address and coupon pickers
 * report back through onActivityResult, which updates addressId, couponId and the payable amount.
 * Pressing pay checks the input, opens a pay-type dialog and submits the order with
 * getConfirmOrder. The order data it returns is routed by pay type to Alipay, WeChat Pay, a QR
 * code for payment by someone else, or an uploaded payment-proof image. WeChat results arrive
 * later as EventBus events, so the screen registers in bindEvent and unregisters in onDestroy.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.ImageAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.bean.MyCouponEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.CashBackQRDialog
import com.selretro.hongna.dialog.PayTypeDialog
import com.selretro.hongna.dialog.PaymentByOthersDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.Arith
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.DonwloadSaveImg
import com.selretro.hongna.utils.GlideEngine
import com.selretro.hongna.utils.TimeUtil
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ConfirmOrderActivity : BaseAppActivity() {
    /**
     * Request and result codes for the picker screens. ITYPE is both the request and the expected
     * result code for the address picker. IPRICE does the same for the coupon picker, and DONOTUSE
     * is a second coupon result code that clears the coupon.
     */
    companion object {
        val ITYPE: Int = 1001
        val IPRICE: Int = 1002
        val DONOTUSE: Int = 1003
    }

    /**
     * Each dialog is created on first use and kept, so later calls reuse the same instance.
     */
    private var mCashBackQRDialog: CashBackQRDialog? = null
    private lateinit var mImageAdapter: ImageAdapter
    private var mPayTypeDialog: PayTypeDialog? = null
    private var mPaymentByOthersDialog: PaymentByOthersDialog? = null
    /**
     * Kept as fields so the coupon result handlers in onActivityResult can rebuild the payable
     * amount without summing the goods again.
     */
    var deliveryPrice = 0.00
    var totalPrice = 0.00
    private val mAliPayHelper: AliPayHelper by lazy {
        AliPayHelper()
    }

    /**
     * Created on the first judgeCanGo or wxPay call, using the app id from PayConfig.
     */
    private val mWxPayHelper: WxPayHelper by lazy {
        WxPayHelper(PayConfig.wxAppId)
    }

    var goodsList: MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean> = ArrayList()
    val mPersonalModel = PersonalModel()
    val mGoCarModel = GoCarModel()
    var addressId: String = ""
    var couponId = ""
    /**
     * "2" means address delivery, which needs addressId, and "1" means pickup, which needs etName
     * and etPhone. The default "2" matches initData showing llAddress and hiding llMention.
     */
    var deliveryType: String = "2"
    var eName: String = ""
    var ePhone: String = ""
    /**
     * Filled in initData with the id of each goods item. It is sent only when typeMall is "3".
     */
    var cartIdList:MutableList<String> = ArrayList()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_confirm_order
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this@ConfirmOrderActivity)
        }

        // Name and phone are read on every press, so getConfirmOrder always gets the current field
        // text even in address-delivery mode.
        tvPay.setOnClickListener {
            eName = etName.text.toString()
            ePhone = etPhone.text.toString()
            // Pickup mode checks name and then phone. Delivery mode checks only that an address id
            // exists. The pay dialog opens only when the check for the current mode passes.
            if (deliveryType == "1") {
                if (TextUtils.isEmpty(eName)) {
                    EasyToast.DEFAULT.show("请输入收货人姓名")
                } else if (TextUtils.isEmpty(ePhone)) {
                    EasyToast.DEFAULT.show("请输入收货人电话")

                } else {
                    showDialog()

                }
            } else {
                if (TextUtils.isEmpty(addressId)) {
                    EasyToast.DEFAULT.show("请选择收货地址")
                } else {
                    showDialog()

                }
            }

        }

        llAddress.setOnClickListener {
            // Sends type "1" to the address screen. A picked address comes back with result code
            // ITYPE under the "address" extra.
            startActivityForResult(Intent(mContext, ShippingAddressActivity::class.java).putExtra("type", "1"), ITYPE)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        tvCoupon.setOnClickListener {
            // Sends the goods total as "price" so the coupon screen can see the order amount. Its
            // reply is handled under IPRICE.
            startActivityForResult(Intent(mContext, MyCouponActivity::class.java).putExtra("type", "0").putExtra("price", totalPrice), IPRICE)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

    }

    override fun initData() {
        tvMallName.text = "示例商城"
        // The cast fails if "list" is missing or is not this list type. Every later step,
        // including goodsList[0] in showDialog, relies on this list.
        goodsList = intent.getSerializableExtra("list") as MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean>
        mImageAdapter = ImageAdapter(mContext, arrayListOf<String>(), R.layout.adapter_image_view)
        var manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = mImageAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration = 0
        var imageList: MutableList<String> = ArrayList()
        // Builds the image strip and the cart id list in one pass, so both keep the same order and
        // size as goodsList.
        for (b in goodsList) {
            imageList.add(b.img.toString())
            cartIdList.add(b.id.toString())
        }

        mImageAdapter.updateData(imageList)
        tvNum.text = "共" + imageList.size + "件"

        llAddress.visibility = View.VISIBLE
        llMention.visibility = View.GONE
        agetMyAddress()
        total(goodsList)
        var satisfyNum: String = SharedPreferencesManager.loadString("order_satisfy_num", "0.0")
        var postage: String = SharedPreferencesManager.loadString("order_postage", "0.0")
        // The comparison is strict. With a threshold of "30.0", a total of 30.0 still pays the
        // postage, while 30.01 gets free delivery.
        if (totalPrice > (satisfyNum.toDouble())) {
            tvDelivery.text = "免配送费"
            deliveryPrice = 0.00
        } else {
            tvDelivery.text = "¥" + postage
            deliveryPrice = postage.toDouble()
        }
        // The first payable amount is goods plus delivery, with no coupon. For example, 28.0 + 6.0
        // shows ¥34.0.
        tvRealPrice.text = "¥" + Arith.add(totalPrice, deliveryPrice)

    }

    fun showDialog() {
        if (mPayTypeDialog == null) {
            mPayTypeDialog = PayTypeDialog(mContext)
        }
        // The listener is set again each time the dialog is shown. It receives the chosen pay type
        // and an amount string, which is passed on as virtualAmount.
        mPayTypeDialog?.showView(object : PayTypeDialog.DialogEvent {
            override fun onPayType(type: String, price: String) {
                var remark: String = etRemark.text.toString()
                when (type) {
                    "3" -> {
                        // For types "3" and "4", nothing is submitted unless the WeChat helper's
                        // judgeCanGo check returns true. All other types skip this check.
                        if (mWxPayHelper.judgeCanGo()) {
                            // typeMall "0" sends placeType "2" with only the first goods item's
                            // id, spec and num, and an empty cart list. "3" sends placeType "1"
                            // with all cart ids and empty item fields. Any other value submits
                            // nothing.
                            when (intent.getStringExtra("typeMall")) {
                                //按商城购物车，单个商品点击购物车确认订单
                                "0" -> {
                                    getConfirmOrder("2", goodsList[0].goods_id!!, goodsList[0].spec!!, goodsList[0].num!!, ArrayList(), addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                                }
                                //按整个店家
                                "3" -> {
                                    getConfirmOrder("1", "", "", "", cartIdList, addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                                }
                            }
                        }
                    }
                    "4" -> {
                        if (mWxPayHelper.judgeCanGo()) {
                            when (intent.getStringExtra("typeMall")) {
                                //按商城购物车，单个商品点击购物车确认订单
                                "0" -> {
                                    getConfirmOrder("2", goodsList[0].goods_id!!, goodsList[0].spec!!, goodsList[0].num!!, ArrayList(), addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                                }
                                //按整个店家
                                "3" -> {
                                    getConfirmOrder("1", "", "", "", cartIdList, addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                                }
                            }
                        }
                    }
                    else -> {
                        when (intent.getStringExtra("typeMall")) {
                            //按商城购物车，单个商品点击购物车确认订单
                            "0" -> {
                                getConfirmOrder("2", goodsList[0].goods_id!!, goodsList[0].spec!!, goodsList[0].num!!, ArrayList(), addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                            }
                            //按整个店家
                            "3" -> {
                                getConfirmOrder("1", "", "", "", cartIdList, addressId, type, price, couponId, deliveryType, eName, ePhone, remark)
                            }
                        }
                    }
                }

            }

        })
    }

    /**
     * The loading indicator is dismissed on both success and error, so it never stays open after
     * this request ends.
     */
    fun agetMyAddress() {
        showLoadingProgress("正在获取")
        mPersonalModel.getMyAddress(object : BaseCallback<MyAddressEntity> {
            override fun onSuccess(result: MyAddressEntity) {
                cancelLoadingProgress()
                // The !! throws if data is null. Of the returned addresses, the first one with
                // is_default 1 fills the header. If none is default, addressId keeps its earlier
                // value.
                if (result.data!!.isNotEmpty()) {
                    for (p in result.data!!) {
                        if (p.is_default == 1) {
                            addressId = p.id.toString()
                            tvName.text = p.name.toString()
                            tvPhone.text = p.phone.toString()
                            tvAddress.text = p.sca_name + p.address
                            break
                        }
                    }
                } else {
                    addressId = ""
                }
                // The delivery-mode toggles are wired only here, so they respond only after the
                // address request succeeds. Each one checks itself, unchecks the other, swaps the
                // visible section and sets deliveryType.
                cbAddress.setOnClickListener {
                    cbAddress.isChecked = true
                    cbMention.isChecked = false
                    llAddress.visibility = View.VISIBLE
                    llMention.visibility = View.GONE
                    deliveryType = "2"
                }
                cbMention.setOnClickListener {
                    cbMention.isChecked = true
                    cbAddress.isChecked = false
                    llAddress.visibility = View.GONE
                    llMention.visibility = View.VISIBLE
                    deliveryType = "1"
                }

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }


        })
    }

    /**
     * Adds price × num for every item onto totalPrice, which starts at 0.00 and is never reset, so
     * this must run once per screen. For example, items priced 12.5 × 2 and 3 × 1 give 25.0 + 3.0
     * = 28.0. A null price or num throws through the !! operators.
     */
    fun total(list: MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean>) {
        for (bean in list) {
            totalPrice = Arith.add(totalPrice, Arith.mul(bean.price?.toDouble()!!, bean.num?.toDouble()!!))
        }
        tvPrice.text = "¥" + totalPrice
        tvDiscount.text = "¥0.00"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are accepted only when the result code equals the request code and data is
        // present. A cancelled picker changes nothing.
        if (requestCode == ITYPE && resultCode == ITYPE && data != null) {
            var addressBean = data.getSerializableExtra("address") as MyAddressEntity.DataBean
            addressId = addressBean.id.toString()
            tvName.text = addressBean.name.toString()
            tvPhone.text = addressBean.phone.toString()
            tvAddress.text = addressBean.sca_name + addressBean.address


        }
        if (requestCode == IPRICE && resultCode == IPRICE && data != null) {
            var coupon = data.getSerializableExtra("coupon") as MyCouponEntity.DataBean

            couponId = coupon.id.toString()
            tvCoupon.text = coupon.coupon_title.toString()
            tvDiscount.text = "¥" + coupon.coupon_price
            // The coupon amount is subtracted from the goods total before delivery is added. With
            // a total of 28.0, a 5.0 coupon and 6.0 delivery, the display shows ¥29.0.
            tvRealPrice.text = "¥" + Arith.add(Arith.sub(totalPrice, coupon.coupon_price), deliveryPrice)

        }

        // The coupon screen's "do not use" reply clears the coupon id and returns the payable
        // amount to total plus delivery.
        if (requestCode == IPRICE && resultCode == DONOTUSE && data != null) {
            couponId = ""
            tvCoupon.text = ""
            tvDiscount.text = "¥0.00"
            tvRealPrice.text = "¥" + Arith.add(totalPrice, deliveryPrice)
        }

    }

    /**
     * Sends every order field to the model, plus the intent's "typeS" value (default 1) and an
     * empty string. On success, result.data is treated as the order id for whichever payment step
     * follows.
     */
    fun getConfirmOrder(placeType: String, goodId: String, spec: String, num: String,
                        cartIdList: MutableList<String>, addressId: String,
                        payType: String, virtualAmount: String, couponId: String, deliveryType: String,
                        pickName: String, pickTel: String, remark: String) {
        showLoadingProgress("正在获取")
        mGoCarModel.getConfirmOrder(placeType, goodId, spec, num,
                cartIdList, addressId,
                payType, virtualAmount, couponId, deliveryType, pickName, pickTel, remark,
                intent.getIntExtra("typeS", 1), "", object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // Both events are posted as soon as the order is created, before any payment step
                // starts or finishes.
                EventBus.getDefault().post(EventBean(90005, ""))
                EventBus.getDefault().post(EventBean(90006, ""))

                // The codes route as follows. "1" finishes at once with a success toast. "2" and
                // "5" go to Alipay, "3" and "4" to WeChat Pay. "6" and "7" fetch a QR code for an
                // Alipay or WeChat payment made by someone else. "8" asks for a payment-proof
                // image.
                when (payType) {
                    "1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        ActivityStackManager.instances.finish()
                    }
                    "2" -> getAliPay(result.data.toString())
                    "3" -> getWechat(result.data.toString())
                    "4" -> getWechat(result.data.toString())
                    "5" -> getAliPay(result.data.toString())
                    "6" -> getAliBehalfOrderPlace(result.data.toString())
                    "7" -> getWechatBehalfOrderPlace(result.data.toString())
                    "8" -> selectImg(result.data.toString())

                }

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }


        })
    }

    /**
     * The loading indicator shown here stays open after the order-info request succeeds. It is
     * closed only by one of the AliPay listener callbacks, or by onError.
     */
    fun getAliPay(orderId: String) {
        showLoadingProgress("正在支付")
        mGoCarModel.getAliPay(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                AliPay(result.data.toString())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }


        })
    }

    fun getWechat(orderId: String) {
        showLoadingProgress("正在支付")
        mGoCarModel.getWechat(orderId, object : BaseCallback<WxPayEntity> {
            override fun onSuccess(result: WxPayEntity) {
                WXPay(result)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * Success, cancel and failure each close the loading indicator, show their own toast and call
     * finish on ActivityStackManager.
     */
    fun AliPay(orderInfo: String) {
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                ActivityStackManager.instances.finish()
            }

            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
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
     * No result comes back here. The loading indicator opened by getWechat stays up until onEvent
     * receives the type 33 event.
     */
    fun WXPay(result: WxPayEntity) {
        mWxPayHelper.wxPay(result)
    }

    /**
     * Any EventBean posted while this screen is registered reaches this method. Only type 33 with
     * position "-1", "-2" or "0" is handled, and each of these finishes after a toast. Other
     * positions leave the loading indicator showing.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            // WeChat pay result
            33 -> {
                when (bean.position) {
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
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        ActivityStackManager.instances.finish()
                    }
                }

            }
        }
    }

    /**
     * Option "1" requests the WeChat QR and "2" the Alipay QR. This is the reverse of the payType
     * codes "6" and "7" used in getConfirmOrder.
     */
    fun showPaymentByOthersDialog(orderId: String) {
        if (mPaymentByOthersDialog == null) {
            mPaymentByOthersDialog = PaymentByOthersDialog(mContext)
        }
        mPaymentByOthersDialog?.showView(object : PaymentByOthersDialog.DialogEvent {
            override fun onStart(type: String) {
                when (type) {
                    "1" -> getWechatBehalfOrderPlace(orderId)
                    "2" -> getAliBehalfOrderPlace(orderId)
                }
            }

            override fun onCancel() {
            }
        })

    }

    /**
     * The dialog shows the QR image for url. Its callback passes the url to
     * DonwloadSaveImg.donwloadImg with a mode value of 0.
     */
    fun showPayQRDialog(url: String) {
        if (mCashBackQRDialog == null) {
            mCashBackQRDialog = CashBackQRDialog(mContext)
        }
        mCashBackQRDialog?.showView(url, object : CashBackQRDialog.DialogEvent {
            override fun onPayType(url: String) {
                DonwloadSaveImg.donwloadImg(mContext, url, 0)

            }

        })
    }

    /**
     * Both QR requests close the loading indicator before showing the dialog. The screen stays
     * open so the code can be shared.
     */
    fun getAliBehalfOrderPlace(orderId: String) {
        showLoadingProgress("正在获取")
        mGoCarModel.getAliBehalfOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                showPayQRDialog(result.data.toString())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    fun getWechatBehalfOrderPlace(orderId: String) {
        showLoadingProgress("正在获取")
        mGoCarModel.getWechatBehalfOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                showPayQRDialog(result.data.toString())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

     fun selectImg(orderId:String){
        // Opens the gallery picker with the camera available. Only the first picked item is used,
        // and it becomes the proof image for orderId.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(4) // 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(3)
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击缩放效果
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .isGif(false)// 是否显示gif图片
                .previewVideo(true)
                .enablePreviewAudio(true)
                .videoQuality(0)  // 视频录制质量 0 or 1
                .recordVideoSecond(60)// 视频录制秒数
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        var imgPath:String?=null
                        var bitmap:Bitmap?=null
                        // On Android 10 (API 29) and later the androidQToPath of the picked item
                        // is decoded, and on older versions its path is. In both cases the bitmap
                        // is Base64-encoded with TimeUtil.bitmapToBase64 before upload.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                            imgPath = result?.get(0)?.androidQToPath
                            bitmap = BitmapFactory.decodeFile(imgPath)
                            getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                        }else{
                            imgPath = result?.get(0)?.path

                            bitmap = BitmapFactory.decodeFile(imgPath)
                            getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                        }
                    }

                    // Cancelling the picker does nothing, so the order is kept and the screen
                    // stays open without an uploaded proof.
                    override fun onCancel() {

                    }

                })
    }
    /**
     * Shows the server's msg on success and finishes. On error the screen stays open, so the user
     * can retry by paying again.
     */
    fun getUploadPayment(orderId:String,payImg:String){
        showLoadingProgress("")
        mGoCarModel.getUploadPayment(orderId,payImg,object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                        EasyToast.DEFAULT.show(result.msg)
                    ActivityStackManager.instances.finish()

                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }

            })
    }


    /**
     * Unregistering here ends the EventBus registration made in bindEvent, so no WeChat result
     * reaches this screen after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
