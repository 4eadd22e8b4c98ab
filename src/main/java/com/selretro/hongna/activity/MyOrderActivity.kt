/*
 * Shows the user's orders in a tabbed list and handles the actions its rows expose: details,
 * cancel, pay, return, review and confirm receipt. A status filter kept in iType is set from the
 * launching intent or from the tabs and passed to getOrderList, whose result replaces the
 * adapter's data. Each action that changes an order on the server (status change, payment, proof
 * upload) reloads the list with the same iType on success, so the visible tab stays current.
 * Payment branches into Alipay, WeChat, a pay-on-behalf QR code or an uploaded proof image.
 * Refresh requests and payment result codes can also arrive as EventBus events, so the activity
 * registers in bindEvent and unregisters in onDestroy.
 */
package com.selretro.hongna.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.MyOrderAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.OrderListEntity
import com.selretro.hongna.bean.OrderPayEntity
import com.selretro.hongna.dialog.BtnDialog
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

class MyOrderActivity : BaseAppActivity() {

    /**
     * Used for the order list, status changes and direct payment.
     */
    val mPersonalModel = PersonalModel()
    /**
     * Used for the pay-on-behalf QR requests and the proof-of-payment upload.
     */
    val mGoCarModel = GoCarModel()
    /**
     * Assigned in bindEvent; reading it before that throws, so no list load may start earlier.
     */
    private lateinit var mMyOrderAdapter: MyOrderAdapter
    /**
     * Current list filter: "all" or "1" to "4", set in initData and by the tabs. Reloads after any
     * order action reuse it. It stays empty until one of those sets it.
     */
    var iType = ""

    /**
     * Created only on first use by AliPay.
     */
    private val mAliPayHelper: AliPayHelper by lazy {
        AliPayHelper()
    }

    //微信
    private val mWxPayHelper: WxPayHelper by lazy {
        WxPayHelper(PayConfig.wxAppId)
    }
    /**
     * Dialogs are built on first use and then reused. Each show passes a fresh listener, so the
     * callbacks see the current row or order id.
     */
    private var mBtnDialog: BtnDialog? = null
    private var mPayTypeDialog: PayTypeDialog? = null
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Pairs with the unregister in onDestroy; while registered, onEvent receives refresh and
        // payment-result events.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this@MyOrderActivity)
        }
        // Starts empty; rows arrive through updateData once getOrderList succeeds.
        val list = ArrayList<OrderListEntity.DataBean>()
        mMyOrderAdapter =
            MyOrderAdapter(
                mContext,
                list,
                R.layout.adapter_my_order
            )
        // Each callback gets an adapter position and reads the row back with getItem. If that
        // returns null, calling toString on the null makes the id extra the text "null".
        mMyOrderAdapter.setOnItemBtnClickListener(object : MyOrderAdapter.BtnClickListener {
            override fun onItemClickDetails(view: View, position: Int) {
                startActivity(
                    Intent(
                        mContext,
                        OrderDetailsActivity::class.java
                    )
                        .putExtra("id", mMyOrderAdapter.getItem(position)?.id.toString())
                )
                // Applied right after startActivity. The same slide pair is used for each screen
                // opened from a row.
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onItemClickCancel(view: View, position: Int) {
                // Kind 1 makes showDialog send server status 9.
                showDialog("确定取消订单？", position, 1)
            }

            override fun onItemClickPay(view: View, position: Int) {
                // Only the row's id is passed on; the payment type chosen in the dialog decides
                // the rest.
                showPayTypeDialog(mMyOrderAdapter.getItem(position)?.id.toString())

            }

            override fun onItemClickReturns(view: View, position: Int) {
                // Passes id, order number, total and a full image URL built by putting a fixed
                // host before the first entry of the row's good_imgs.
                startActivity(
                    Intent(
                        mContext,
                        OrderReturnsActivity::class.java
                    ).putExtra("id", mMyOrderAdapter.getItem(position)?.id.toString())
                        .putExtra("orderno", mMyOrderAdapter.getItem(position)?.orderno.toString())
                        .putExtra(
                            "orderprice",
                            mMyOrderAdapter.getItem(position)?.total_amount.toString()
                        )
                        .putExtra(
                            "good_imgs",
                            "http://app.shop.example" + mMyOrderAdapter.getItem(position)
                                ?.good_imgs?.get(0)!!
                        )
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onItemClickEvaluation(view: View, position: Int) {
                // Builds the same image URL as the returns screen but sends no price.
                startActivity(
                    Intent(
                        mContext,
                        OrderEvaluationActivity::class.java
                    ).putExtra("id", mMyOrderAdapter.getItem(position)?.id.toString())
                        .putExtra("orderno", mMyOrderAdapter.getItem(position)?.orderno.toString())
                        .putExtra(
                            "good_imgs",
                            "http://app.shop.example"+ mMyOrderAdapter.getItem(position)?.good_imgs?.get(
                                0
                            )!!
                        )
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onItemClickConfirmReceipt(view: View, position: Int) {
                // Kind 5 makes showDialog send server status 4.
                showDialog("确定收货？",position, 5)
            }

        })

        //订单列表
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mMyOrderAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A zero change duration makes rebound rows swap without the default cross-fade.
        mRecyclerView.itemAnimator?.changeDuration = 0



        // Tabs are built after the adapter exists, because a tab selection calls getOrderList,
        // which uses mMyOrderAdapter.
        mTabLayouts()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvTitle).text = "我的订单"

        // Intent type 0 means all orders, and 1 to 4 pass through as the same text; for example,
        // type 3 gives iType "3". Any other value matches no branch, so no list is requested and
        // iType stays empty.
        when (intent.getIntExtra("type", 0)) {

            0 -> {
                iType = "all"
                getOrderList(iType, "")
            }
            1 -> {
                iType = "1"
                getOrderList(iType, "")
            }
            2 -> {
                iType = "2"
                getOrderList(iType, "")
            }
            3 -> {
                iType = "3"
                getOrderList(iType, "")
            }
            4 -> {
                iType = "4"
                getOrderList(iType, "")
            }
        }
    }

    override fun initView(): Int {
        return R.layout.actitvty_my_order
    }

    /**
     * 头部tabts
     */
    fun mTabLayouts() {
        val mTabLayout = findViewById<TabLayout>(R.id.mTabLayout)
        val mTabTitles: MutableList<String> = java.util.ArrayList()
        mTabTitles.add(" 全部 ")
        mTabTitles.add("待付款")
        mTabTitles.add("待发货")
        mTabTitles.add("待收货")
        mTabTitles.add("已收货")
        for (str in mTabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(str))
        }
        // The listener is attached only after this select, so the select does not fire
        // onTabSelected; the initial load is left to initData.
        mTabLayout.getTabAt(intent.getIntExtra("type", 0))?.select()
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Uses the same mapping as initData: position 0 gives "all", and positions 1 to 4
                // give "1" to "4".
                when (tab?.position) {
                    0 -> {
                        iType = "all"
                        getOrderList(iType, "")
                    }
                    1 -> {
                        iType = "1"
                        getOrderList(iType, "")
                    }
                    2 -> {
                        iType = "2"
                        getOrderList(iType, "")
                    }
                    3 -> {
                        iType = "3"
                        getOrderList(iType, "")
                    }
                    4 -> {
                        iType = "4"
                        getOrderList(iType, "")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            // Reselecting the current tab leaves the list as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }

    //订单列表
    fun getOrderList(type: String, orderType: String) {
        // The model receives orderType before type, the reverse of this method's parameter order.
        // Every caller here sends an empty orderType.
        showLoadingProgress("正在加载")
        mPersonalModel.getOrderList(orderType, type, object : BaseCallback<OrderListEntity> {
            override fun onSuccess(t: OrderListEntity) {
                cancelLoadingProgress()

                // The whole list is replaced, not appended to.
                mMyOrderAdapter.updateData(t.data!!)
            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }

        })

    }

    /**
     * itype chooses the server status: 1 sends "9" after the cancel prompt and 5 sends "4" after
     * the confirm-receipt prompt. Other values send nothing.
     */
    fun showDialog(text: String, position: Int,itype:Int) {
        if (mBtnDialog == null) mBtnDialog = BtnDialog(mContext)
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {//取消、确定订单
                when (itype) {
                    1 -> {
                        getOrderStatus(
                            mMyOrderAdapter.getItem(position)?.id.toString(), "9", "", "", ArrayList()
                        )
                    }
                    5 -> {
                        getOrderStatus(
                            mMyOrderAdapter.getItem(position)?.id.toString(), "4", "", "", ArrayList()
                        )
                    }
                }

            }

            override fun onCancel() {
            }
        })
    }

    //订单状态接口
    fun getOrderStatus(
        orderId: String, status: String, content: String, socre: String, imgs: List<String>
    ) {
        // Both callers here send empty content, score and images, so only the status changes.
        showLoadingProgress("")
        mPersonalModel.getOrderStatus(
            orderId, status, content, socre, imgs, object : BaseCallback<CommonEntity> {
                override fun onSuccess(t: CommonEntity) {
                    cancelLoadingProgress()
                    // Reloads under the current tab, so an order whose new status no longer
                    // matches the filter drops out of the list.
                    getOrderList(iType, "")
                }

                override fun onError(error: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(error)
                }

            })

    }

    //订单支付
    fun showPayTypeDialog(orderId: String) {
        if (mPayTypeDialog == null) mPayTypeDialog =
            PayTypeDialog(
                mContext
            )
        mPayTypeDialog?.showView(object : PayTypeDialog.DialogEvent {
            override fun onPayType(type: String, price: String) {
                // Codes 6 and 7 request a QR code for paying on behalf, and 8 starts the
                // proof-image upload. Any other code goes to getOrderPay as the payment type. The
                // price argument is not used here.
                when (type.toInt()) {
                    6 -> {//支付宝代下单
                        getAliBehalfOrderPlace(orderId)
                    }
                    7 -> {//微信代下单
                        getWechatBehalfOrderPlace(orderId)
                    }
                    8 -> {//提交代付凭证
                        selectImg(orderId)
                    }
                    else -> getOrderPay(orderId, type.toInt())

                }
            }
        })
    }

    //订单支付
    fun getOrderPay(orderId: String, payType: Int) {
        // The progress is hidden at the top of onSuccess, before the branch, so the SDK flows run
        // without it.
        showLoadingProgress("正在支付")
        mPersonalModel.getOrderPay(orderId, payType.toString(), object : BaseCallback<OrderPayEntity> {
            override fun onSuccess(t: OrderPayEntity) {
                cancelLoadingProgress()
                // Type 1 needs no SDK: the server message is shown and the list reloads. Types 2
                // and 5 open Alipay with alipay_data, and types 3 and 4 open WeChat with
                // wxpay_data. Any other type only hides the progress.
                when (payType) {
                    1 -> {
                        cancelLoadingProgress()
                        getOrderList(iType, "")
                        EasyToast.DEFAULT.show(t.msg)
                    }
                    2 -> {
                        AliPay(t.data?.alipay_data!!)
                    }
                    3 -> {
                        WXPay(t.data?.wxpay_data!!)
                    }
                    4 -> {
                        WXPay(t.data?.wxpay_data!!)
                    }
                    5 -> {
                        AliPay(t.data?.alipay_data!!)
                    }
                }

            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }
        })
    }

    //支付宝支付
    fun AliPay(orderInfo: String) {
        // Each outcome hides the progress and shows a toast; only success reloads the list.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                getOrderList(iType, "")
            }

            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
            }

        })
    }

    //微信支付
    fun WXPay(result: OrderPayEntity.DataBean.WxpayDataBean) {
        // No listener is passed, so nothing here reports the outcome; the type 33 branch of
        // onEvent handles payment result codes.
        mWxPayHelper.wxPay(result)
    }

    //支付宝代下单
    fun getAliBehalfOrderPlace(orderId: String) {
        // Both pay-on-behalf requests follow this shape and differ only in the model method they
        // call.
        showLoadingProgress("正在获取")
        mGoCarModel.getAliBehalfOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(t: CommonEntity) {
                cancelLoadingProgress()
                // The response data, turned into text, becomes the QR dialog's content.
                showPayQRDialog(t.data.toString())
            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }

        })
    }

    //微信代下单
    fun getWechatBehalfOrderPlace(orderId: String) {
        showLoadingProgress("正在获取")
        mGoCarModel.getWechatBehalfOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(t: CommonEntity) {
                cancelLoadingProgress()
                showPayQRDialog(t.data.toString())
            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }

        })
    }

    //设置事件
    @Subscribe
    fun onEvent(bean: EventBean) {
        // Type 90008 only reloads the list. Type 33 carries a result code in position: "0" shows
        // success and reloads, "-1" shows failure, and "-2" shows cancellation. Other codes and
        // other event types are ignored.
        when (bean.eventType) {
            90008 -> {
                getOrderList(iType, "")
            }
            33 -> {//支付结果
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        getOrderList(iType, "")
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

    /**
     * Built on first use by showPayQRDialog and reused afterwards.
     */
    private var mCashBackQRDialog: CashBackQRDialog? = null
    /**
     * 显示支付二维码
     */
    fun showPayQRDialog(url: String) {
        if (mCashBackQRDialog == null) mCashBackQRDialog = CashBackQRDialog(mContext)
        mCashBackQRDialog?.showView(url, object : CashBackQRDialog.DialogEvent {
            override fun onPayType(code: String) {
                // Saves the code the dialog hands back through DonwloadSaveImg with mode 1.
                DonwloadSaveImg.donwloadImg(mContext, code, 1)
            }
        })
    }

    fun selectImg(orderId: String) {
        // Opens the gallery filtered to images; only the first item of the result is used.
        PictureSelector.create(this@MyOrderActivity)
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
                override fun onResult(result: MutableList<LocalMedia?>?) {
                    // From Android Q the file path comes from androidQToPath, and on earlier
                    // versions from path. The file is then decoded to a bitmap and sent as a
                    // Base64 string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val media = result?.get(0)?.androidQToPath
                        val bm: Bitmap? = BitmapFactory.decodeFile(media)
                        getUploadPayment(orderId, TimeUtil.bitmapToBase64(bm))
                    } else {
                        val media = result?.get(0)?.path
                        val bm: Bitmap? = BitmapFactory.decodeFile(media)
                        getUploadPayment(orderId, TimeUtil.bitmapToBase64(bm))
                    }

                }

                override fun onCancel() {
                }
            })
    }

    //提交代付凭证
    fun getUploadPayment(
        orderId: String,
        payImg: String
    ) {
        showLoadingProgress("")
        // On success the server's message is shown and the list reloads so the order's new state
        // appears.
        mGoCarModel.getUploadPayment(orderId, payImg, object : BaseCallback<CommonEntity> {
            override fun onSuccess(t: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(t.msg)
                getOrderList(iType, "")
            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in bindEvent, so no further events reach this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
