/*
 * Lists the user's reservation orders and lets each one be paid. A row's pay button opens a
 * payment-type dialog. The chosen type is sent to getConfirmOrder, and the data it returns goes to
 * one of four follow-ups: an Alipay SDK call, a WeChat pay request, a QR code dialog, or a gallery
 * pick whose image is uploaded as Base64. Alipay reports its outcome through a listener, while
 * WeChat outcomes arrive as EventBus events in onEvent, so the activity registers in bindEvent and
 * unregisters in onDestroy. Completed payments and uploads reload the list from the server.
 */
package com.selretro.hongna.activity

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.ReserveOrderAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.ReserveOrderBean
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.CashBackQRDialog
import com.selretro.hongna.dialog.PayTypeDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.DonwloadSaveImg
import com.selretro.hongna.utils.GlideEngine
import com.selretro.hongna.utils.TimeUtil
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The loading spinner is shared across chained calls: some success callbacks leave it showing so
 * that a later step, an SDK listener or an EventBus event, dismisses it.
 */
class ReserveOrderActivity : BaseAppActivity() {
    val mPersonalModel = PersonalModel()
    val mGoCarModel = GoCarModel()
    private lateinit var mReserveOrderAdapter: ReserveOrderAdapter
    private var mPayTypeDialog: PayTypeDialog? = null
    private var mCashBackQRDialog: CashBackQRDialog? = null
    /**
     * Built on first use, so screens where nobody pays through Alipay never create the helper.
     */
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    /**
     * Created on first use with the configured WeChat app id; it only sends the request, and the
     * result comes back through onEvent.
     */
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    override fun initView(): Int {
        return R.layout.activity_reserve_order
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Required for onEvent to receive payment results; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish(this) }

        // Starts with an empty list; getOrderAnceList fills it once the server answers.
        mReserveOrderAdapter = ReserveOrderAdapter(mContext, arrayListOf(), R.layout.adapter_reserve_order)
        mReserveOrderAdapter.setOnItemBtnClickListener(object : ReserveOrderAdapter.BtnClickListener {
            override fun onItemClickPay(view: View, position: Int, item: ReserveOrderBean.DataBean) {
                // Null fields are passed on as empty strings, and the numeric id becomes the
                // reserveId string that identifies the reservation being paid.
                showDialog(item.goods_id ?: "", item.num ?: "", item.address_id
                        ?: "", item.id.toString())
            }

        })
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mReserveOrderAdapter
            isNestedScrollingEnabled = false
            // A zero change duration redraws rows at once when updateData changes them, instead of
            // cross-fading.
            itemAnimator?.changeDuration = 0
        }


    }

    override fun initData() {
        getOrderAnceList()
    }

    fun getOrderAnceList() {
        showLoadingProgress("")
        mPersonalModel.getOrderAnceList(object : BaseCallback<ReserveOrderBean> {
            override fun onSuccess(result: ReserveOrderBean) {
                cancelLoadingProgress()
                // Replaces the adapter's whole list with the server result, so each reload shows
                // the latest state.
                mReserveOrderAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun showDialog(goodId: String, num: String, addressId: String, reserveId: String) {
        // One dialog instance is created lazily and reused for every row.
        if (mPayTypeDialog == null) {
            mPayTypeDialog = PayTypeDialog(mContext)
        }
        // The row's values are captured by this callback; the price the dialog reports is not
        // used.
        mPayTypeDialog?.showView(object : PayTypeDialog.DialogEvent {
            override fun onPayType(type: String, price: String) {
                getConfirmOrder(goodId, num, addressId, type, reserveId)
            }

        })
    }

    fun getConfirmOrder(goodId: String, num: String, addressId: String, payType: String, reserveId: String) {
        showLoadingProgress("正在获取")
        // Only goodId, num, addressId, payType and reserveId vary here; every other argument is a
        // fixed literal for this screen.
        mGoCarModel.getConfirmOrder("2", goodId, "0", num, ArrayList(), addressId, payType, "", "", "2", "", "", "", 1, reserveId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // The follow-up step depends on the chosen payment type
                when (payType) {
                    "1" -> {
                        // Type "1" needs no further request, so the order is treated as paid at
                        // once and the list is reloaded.
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        getOrderAnceList()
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

    fun getAliPay(orderId: String) {
        showLoadingProgress("正在支付")
        // On success the spinner is left showing; AliPay's listener dismisses it once the SDK
        // returns.
        mGoCarModel.getAliPay(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                // The server's data string is handed to the Alipay SDK unchanged as the order
                // info.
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
        // The spinner stays up on success until onEvent receives the WeChat outcome.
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

    fun AliPay(orderInfo: String) {
        // Each of the three outcomes dismisses the spinner, and only success reloads the list.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                getOrderAnceList()
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
            }

            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
            }
        })
    }

    fun WXPay(result: WxPayEntity) {
        // Returns without a result; the payment outcome arrives later as an EventBus event handled
        // by onEvent.
        mWxPayHelper.wxPay(result)
    }

    // Payment result event: "0" success, "-1" failure, "-2" cancelled
    @Subscribe
    fun onEvent(bean: EventBean) {
        // Events of any other type are ignored, as are positions other than the three listed.
        when (bean.eventType) {
            33 -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        getOrderAnceList()
                    }
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                    }
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                    }
                }
            }
        }
    }

    fun showPayQRDialog(url: String) {
        // The QR dialog is created once and reused; showView gets the new URL each time.
        if (mCashBackQRDialog == null) {
            mCashBackQRDialog = CashBackQRDialog(mContext)
        }
        mCashBackQRDialog?.showView(url, object : CashBackQRDialog.DialogEvent {
            override fun onPayType(url: String) {
                // The dialog's save action downloads the image at the given URL through
                // DonwloadSaveImg.
                DonwloadSaveImg.donwloadImg(mContext, url, 0)
            }

        })
    }

    /**
     * The server returns a URL that is shown as a QR code; the list is not reloaded because
     * payment completes outside the app.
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

    /**
     * Same flow as getAliBehalfOrderPlace, but requesting the WeChat variant of the QR URL.
     */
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

    fun selectImg(orderId: String) {
        // Opens an image-only gallery with a camera option, using Glide for thumbnails; the chosen
        // picture comes back in onResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(4)
                .imageSpanCount(4)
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
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    // Only the first selected item is used; it is decoded, Base64-encoded and
                    // uploaded as payment proof for this order.
                    override fun onResult(result: MutableList<LocalMedia?>?) {
                        // On Android 10 (Q) and later the file is read through androidQToPath, on
                        // earlier releases through path; for example, an API 29 device takes the
                        // first branch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val bitmap = BitmapFactory.decodeFile(result?.get(0)?.androidQToPath)
                            getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                        } else {
                            val bitmap = BitmapFactory.decodeFile(result?.get(0)?.path)
                            getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                        }
                    }

                    // Cancelling leaves the order unpaid; no spinner needs dismissing, because
                    // getConfirmOrder already cancelled it before opening the gallery.
                    override fun onCancel() {
                    }
                })
    }

    /**
     * payImg is the Base64 text built in selectImg.
     */
    fun getUploadPayment(orderId: String, payImg: String) {
        showLoadingProgress("")
        mGoCarModel.getUploadPayment(orderId, payImg, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // Shows the server's own message, then reloads the list so the order's new state
                // appears.
                EasyToast.DEFAULT.show(result.msg)
                getOrderAnceList()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
