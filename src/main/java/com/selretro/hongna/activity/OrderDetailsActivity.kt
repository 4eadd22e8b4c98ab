/*
 * Shows one order, fetched by the "id" extra, and lets the user act on it according to its status.
 * initData calls getOrderInfo, whose success callback fills the status, delivery block, goods list
 * and summary fields, and binds tvBtn1/tvBtn2 to the action that fits the status. Payment runs
 * from showPayTypeDialog into one of three paths: a direct payment through getOrderPay, a QR code
 * for another payer, or an uploaded transfer receipt. Most successful endings post
 * EventBean(90008) and finish the activity. EventBus registration in bindEvent and unregistration
 * in onDestroy bracket the time in which onEvent can receive type-33 payment results.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.OrderDetailsAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.OrderInfoEntity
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
import kotlinx.android.synthetic.main.activity_order_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen state is split between server data, which is reloaded only in initData, and dialogs and
 * payment helpers that are created on first use and then kept for the activity's lifetime.
 */
class OrderDetailsActivity : BaseAppActivity() {

    /**
     * mPersonalModel serves order details, status changes and direct payment, while mGoCarModel
     * serves the pay-by-another-person requests and the transfer receipt upload.
     */
    val mPersonalModel: PersonalModel = PersonalModel()
    val mGoCarModel: GoCarModel = GoCarModel()

    /**
     * Created in bindEvent and filled by getOrderInfo's success callback through updateData, so
     * bindEvent must run before order data arrives.
     */
    private lateinit var mOrderDetailsAdapter: OrderDetailsAdapter

    override fun initView(): Int {
        return R.layout.activity_order_details
    }

    /**
     * Created on the first showPayQRDialog call and reused afterwards, so later calls only call
     * showView again with the new url and listener.
     */
    private var mCashBackQRDialog: CashBackQRDialog? = null


    /**
     * Both helpers are lazy, so neither is constructed until a payment of that kind is started,
     * and each is built once per activity.
     */
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Registering here is what lets onEvent receive type-33 events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        // The adapter starts with an empty list so the RecyclerView can be attached before the
        // network call returns; getOrderInfo later swaps in goods_list.
        mOrderDetailsAdapter = OrderDetailsAdapter(
            mContext,
            mutableListOf<OrderInfoEntity.DataBean.GoodsListBean>(),
            R.layout.adapter_order_details
        )
        mOrderDetailsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Opens the product page for the tapped item, passing goods_id as a string
                // together with the fixed extras limit 0 and type 1.
                startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra(
                            "goodId", mOrderDetailsAdapter.getItem(position).goods_id.toString()
                        )
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mOrderDetailsAdapter
        // The list shows the whole order inside the page's own scrolling, so nested scrolling is
        // off, and changeDuration 0 makes updateData redraw changed rows without the change
        // animation.
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        getOrderInfo(intent.getStringExtra("id"))
    }

    fun getOrderInfo(orderId: String) {
        // The loading indicator stays up until either onSuccess or onError cancels it.
        showLoadingProgress("正在加载")
        mPersonalModel.getOrderInfo(orderId, object : BaseCallback<OrderInfoEntity> {
            override fun onSuccess(result: OrderInfoEntity) {
                cancelLoadingProgress()
                // Each status branch sets the visibility of both buttons and replaces their click
                // listeners, so no button keeps an action from a different status. For example,
                // status "3" shows only tvBtn1 as confirm receipt, whose dialog uses itype 5 and
                // posts status "4".
                when (result.data?.statusX) {
                    "1" -> {
                        tvStatus.text = "待付款"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn2.visibility = View.VISIBLE
                        tvBtn1.text = "立即支付"
                        tvBtn2.text = "取消订单"
                        tvBtn1.setOnClickListener {
                            // Starts the payment flow for this order; the chosen method decides
                            // which of the payment paths below runs.
                            showPayTypeDialog(result.data?.id.toString())
                        }
                        tvBtn2.setOnClickListener {
                            // itype 1 makes the dialog's confirm post status "9", the same code
                            // the "9" branch below labels as closed.
                            showTextDialog(
                                "确定取消订单？",
                                result.data?.id.toString(),
                                result.data?.pay_type.toString(),
                                1
                            )
                        }
                    }
                    "2" -> {
                        tvStatus.text = "待发货"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn2.visibility = View.GONE
                        tvBtn1.text = "退货"
                        tvBtn1.setOnClickListener {
                            // Builds the returns screen from the order fields, and good_imgs takes
                            // only the first goods item's img, prefixed with a fixed host.
                            startActivity(
                                Intent(mContext, OrderReturnsActivity::class.java)
                                    .putExtra("id", result.data?.id.toString())
                                    .putExtra("orderno", result.data?.orderno.toString())
                                    .putExtra(
                                        "orderprice",
                                        result.data?.total_amount.toString()
                                    )
                                    .putExtra(
                                        "good_imgs",
                                        "http://app.shop.example" + result.data?.goods_list?.get(0)?.img)
                            )
                            mContext.overridePendingTransition(
                                R.anim.move_right_in_activity,
                                R.anim.move_left_out_activity
                            )
                        }
                    }
                    "3" -> {
                        tvStatus.text = "待收货"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn2.visibility = View.GONE
                        tvBtn1.text = "确认收货"
                        tvBtn1.setOnClickListener {
                            // itype 5 makes the dialog's confirm post status "4", which this
                            // screen labels as awaiting review.
                            showTextDialog(
                                "确定收货？",
                                result.data?.id.toString(),
                                result.data?.pay_type.toString(),
                                5
                            )
                        }
                    }
                    "4" -> {
                        tvStatus.text = "待评价"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn2.visibility = View.VISIBLE
                        tvBtn1.text = "去评价"
                        tvBtn2.text = "退货"
                        tvBtn1.setOnClickListener {
                            // The review screen gets the order id, number and the first goods
                            // item's image, built the same way as for returns.
                            startActivity(
                                Intent(mContext, OrderEvaluationActivity::class.java)
                                    .putExtra("id", result.data?.id.toString())
                                    .putExtra("orderno", result.data?.orderno.toString())
                                    .putExtra(
                                        "good_imgs",
                                        "http://app.shop.example" + result.data?.goods_list?.get(0)?.img)
                            )
                            mContext.overridePendingTransition(
                                R.anim.move_right_in_activity,
                                R.anim.move_left_out_activity
                            )
                        }
                        tvBtn2.setOnClickListener {
                            startActivity(
                                Intent(mContext, OrderReturnsActivity::class.java)
                                    .putExtra("id", result.data?.id.toString())
                                    .putExtra("orderno", result.data?.orderno.toString())
                                    .putExtra(
                                        "orderprice",
                                        result.data?.total_amount.toString()
                                    )
                                    .putExtra(
                                        "good_imgs",
                                        "http://app.shop.example" + result.data?.goods_list?.get(0)?.img)
                            )
                            mContext.overridePendingTransition(
                                R.anim.move_right_in_activity,
                                R.anim.move_left_out_activity
                            )
                        }
                    }
                    "5" -> {
                        tvStatus.text = "订单完成"
                        tvBtn1.visibility = View.GONE
                        tvBtn2.visibility = View.GONE
                    }
                    "9" -> {
                        tvStatus.text = "订单关闭"
                        tvBtn1.visibility = View.GONE
                        tvBtn2.visibility = View.GONE
                    }
                    else -> {
                        tvStatus.text = "未知状态"
                        tvBtn1.visibility = View.GONE
                        tvBtn2.visibility = View.GONE
                    }
                }

                // Delivery type 1 (pickup) shows the pickup contact block and 2 (express) shows
                // the address block. Any other value leaves both blocks and tvDelivery as they
                // were.
                when (result.data?.delivery_type) {
                    1 -> {
                        llAddress.visibility = View.GONE
                        llMention.visibility = View.VISIBLE
                        tvDelivery.text = "自提"
                        etName.text = result.data?.extract?.pick_name.toString()
                        etPhone.text = result.data?.extract?.pick_tel.toString()
                    }
                    2 -> {
                        llAddress.visibility = View.VISIBLE
                        llMention.visibility = View.GONE
                        tvDelivery.text = "快递"
                        tvName.text = result.data?.address?.name.toString()
                        tvPhone.text = result.data?.address?.phone.toString()
                        // Kotlin's nullable String plus writes a null part as the text "null", so
                        // a missing sca_name or address shows that word.
                        tvAddress.text =
                            result.data?.address?.sca_name + result.data?.address?.address
                    }
                }; mOrderDetailsAdapter.updateData(result.data?.goods_list!!)
                tvDeliveryName.text = result.data?.delivery_name ?: ""
                tvDeliveryNum.text = result.data?.delivery_id ?: ""
                // For example, a goods_list of 3 items gives "共3件商品".
                tvNum.text = "共" + result.data?.goods_list?.size + "件商品"
                tvOrderNum.text = result.data?.orderno.toString()
                tvPrice.text = result.data?.total_amount.toString()
                tvTime.text = result.data?.add_time.toString()
                // Order types 1 to 3 get a title, and any other value, including null, clears the
                // title.
                tvTitle.text = when (result.data?.order_type) {
                    1 -> "金豆订单"
                    2 -> "银豆订单"
                    3 -> "五星药师网订单"
                    else -> ""
                }
                // These pay_type labels use the same codes the payment dialog branches on: 6 and 7
                // are pay-by-another-person through Alipay and WeChat, and 8 is a company-account
                // transfer.
                tvPayType.text = when (result.data?.pay_type) {
                    1 -> "余额支付"
                    2 -> "支付宝支付"
                    3 -> "微信支付"
                    4 -> "微信+余额支付"
                    5 -> "支付宝+余额支付"
                    6 -> "支付宝他人代付"
                    7 -> "微信他人代付"
                    8 -> "公户打款"
                    else -> ""
                }
                tvRemark.text = result.data?.remark.toString()
            }

            // On failure only a toast appears, and the page keeps the layout's default texts and
            // hidden or visible buttons.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    private var mBtnDialog: BtnDialog? = null
    private var mPayTypeDialog: PayTypeDialog? = null
    /**
     * Only itype 1 (cancel, posts status "9") and 5 (confirm receipt, posts status "4") do
     * anything on confirm. Any other itype just closes the choice without a request. The dialog is
     * created once and gets a new listener on every call.
     */
    fun showTextDialog(text: String, id: String, payType: String, itype: Int) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                when (itype) {
                    1 -> {
                        getOrderStatus(id, "9", "", "", arrayListOf<String>())
                    }
                    5 -> {
                        getOrderStatus(id, "4", "", "", arrayListOf<String>())
                    }
                }
            }

            override fun onCancel() {
            }

        })
    }

    /**
     * The chosen type arrives as a string and is parsed with toInt, so non-numeric text would
     * throw NumberFormatException. Types 6 and 7 fetch a QR code for another payer, 8 starts the
     * receipt image picker, and every other code goes to getOrderPay unchanged.
     */
    fun showPayTypeDialog(orderId: String) {
        if (mPayTypeDialog == null) {
            mPayTypeDialog = PayTypeDialog(mContext)
        }
        mPayTypeDialog?.showView(object : PayTypeDialog.DialogEvent {
            override fun onPayType(type: String, price: String) {
                when (type.toInt()) {
                    6 -> {
                        getAliBehalfOrderPlace(orderId)
                    }
                    7 -> {
                        getWechatBehalfOrderPlace(orderId)
                    }
                    8 -> {
                        selectImg(orderId)
                    }
                    else -> {
                        getOrderPay(orderId, type)
                    }
                }
            }

        })
    }

    /**
     * The status update sends content, score and image list along with the new status. The cancel
     * and receipt calls here pass them empty. On success it shows the server message, posts 90008
     * and closes this screen.
     */
    fun getOrderStatus(
        orderId: String,
        status: String,
        content: String,
        socre: String,
        imgs: List<String>
    ) {
        showLoadingProgress("")
        mPersonalModel.getOrderStatus(
            orderId,
            status,
            content,
            socre,
            imgs,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    EventBus.getDefault().post(EventBean(90008, ""))
                    ActivityStackManager.instances.finish(this@OrderDetailsActivity)
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }

            })
    }

    /**
     * After the server accepts the payment, payType picks the next step. "1" needs no third-party
     * step and finishes at once. "2" and "5" launch Alipay with alipay_data, and "3" and "4"
     * launch WeChat with wxpay_data. Any other code only hides the loading indicator.
     */
    fun getOrderPay(orderId: String, payType: String) {
        showLoadingProgress("正在支付")
        mPersonalModel.getOrderPay(orderId, payType, object : BaseCallback<OrderPayEntity> {
            override fun onSuccess(result: OrderPayEntity) {
                cancelLoadingProgress()
                when (payType) {
                    "1" -> {
                        EventBus.getDefault().post(EventBean(90008, ""))
                        ActivityStackManager.instances.finish(this@OrderDetailsActivity)
                    }
                    "2" -> {
                        AliPay(result.data?.alipay_data!!)
                    }
                    "3" -> {
                        WXPay(result.data?.wxpay_data!!)
                    }
                    "4" -> {
                        WXPay(result.data?.wxpay_data!!)
                    }
                    "5" -> {
                        AliPay(result.data?.alipay_data!!)
                    }
                }

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * The parameter receives the alipay_data payload from getOrderPay.
     */
    fun AliPay(orderInfo: String) {
        // Only a successful Alipay result posts 90008 and closes the screen. Cancel and error just
        // show a toast and leave the page open so the user can try again.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
            }

            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                EventBus.getDefault().post(EventBean(90008, ""))
                ActivityStackManager.instances.finish(this@OrderDetailsActivity)
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
            }
        })
    }

    /**
     * No result listener is passed here. The only WeChat outcome handling in this class is the
     * type-33 branch of onEvent.
     */
    fun WXPay(result: OrderPayEntity.DataBean.WxpayDataBean) {

        mWxPayHelper.wxPay(result)
    }

    /**
     * The server returns data that is turned into a string and shown as a QR code. The activity
     * stays open because the payment is made by someone else.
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
     * Same flow as the Alipay request above, but through the WeChat endpoint, and its result is
     * also shown through showPayQRDialog.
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

    /**
     * The dialog is created once and reused. Its onPayType callback hands the url it is given to
     * DonwloadSaveImg with mode 1.
     */
    fun showPayQRDialog(url: String) {
        if (mCashBackQRDialog == null) {
            mCashBackQRDialog = CashBackQRDialog(mContext)
        }
        mCashBackQRDialog?.showView(url, object : CashBackQRDialog.DialogEvent {
            override fun onPayType(url: String) {
                DonwloadSaveImg.donwloadImg(mContext, url, 1)
            }

        })
    }

    /**
     * Handles only events of type 33, branching on position. "0" is treated as success and closes
     * the screen after posting 90008, "-1" as failure and "-2" as user cancel, and any other value
     * is ignored.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            33 -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        EventBus.getDefault().post(EventBean(90008, ""))
                        ActivityStackManager.instances.finish(this@OrderDetailsActivity)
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
     * Lets the user pick a payment receipt image from the gallery, decodes it to a Bitmap,
     * converts it to Base64 with TimeUtil.bitmapToBase64 and passes that to getUploadPayment.
     */
    fun selectImg(orderId: String) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
            .theme(R.style.picture_default_style)
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(4)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(3)
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .glideOverride(160, 160)// glide 加载宽高
            .withAspectRatio(1, 1)// 裁剪比例
            .isGif(false)// 是否显示gif图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(true) // 是否可播放音频
            .videoQuality(0)// 视频录制质量
            .recordVideoSecond(60)//视频秒数录制
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                // Only the first selected item is read, and the two branches differ only in which
                // LocalMedia path they decode.
                override fun onResult(result: List<LocalMedia?>?) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // AndroidQ 以上使用 androidQToPath 获取路径
                        val imgFrontPath: String? = result?.get(0)?.getAndroidQToPath()
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(imgFrontPath)
                        getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                    } else {
                        val imgFrontPath: String? = result?.get(0)?.path
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(imgFrontPath)
                        getUploadPayment(orderId, TimeUtil.bitmapToBase64(bitmap))
                    }

                }

                // Cancelling the picker sends nothing and leaves the order unchanged.
                override fun onCancel() {
                }

            })
    }

    /**
     * Uploads the Base64 receipt for the order. On success it shows the server message, posts
     * 90008 and closes this screen, like the other payment endings.
     */
    fun getUploadPayment(orderId: String, payImg: String) {
        showLoadingProgress("")
        mGoCarModel.getUploadPayment(orderId, payImg, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                EventBus.getDefault().post(EventBean(90008, ""))
                ActivityStackManager.instances.finish(this@OrderDetailsActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * Unregistering pairs with the register in bindEvent, so the default EventBus drops this
     * instance and onEvent stops running once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
