/*
 * Shows one points-mall item and takes it through redemption and payment. initData reads the "id"
 * extra and loads the item, which fills the banner, the text fields and an HTML detail view, and
 * arms the redeem button. The button opens RedeemGoodsActivityDialog. Its result starts a chain:
 * an order request, then a pay request, where the order's returned data is the order id and the
 * pay type chooses Alipay ("10") or WeChat ("20"). Alipay outcomes come back through a listener
 * and WeChat outcomes through an EventBus event of type 33. Both paths set result 1, post event
 * 90003 and finish. The activity stays registered on EventBus from bindEvent until onDestroy.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.base.GlideImageLoader
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.IntegralMallDerailsEntity
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.dialog.RedeemGoodsActivityDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.Utils
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_integralmall_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 积分商城商品详情
 */
class IntegralMallDetailsActivity : BaseAppActivity() {
    /**
     * This one model sends all three requests: item detail, order and pay.
     */
    val mPersonalModel = PersonalModel()
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Registration is what lets onEvent receive WeChat pay outcomes; onDestroy undoes it.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        getIntegralInfo(id)
    }

    override fun initView(): Int {
        return R.layout.activity_integralmall_details
    }


    fun getIntegralInfo(id: String) {
        showLoadingProgress("正在加载")
        // On success the loading indicator is hidden and the screen is filled; on error it is
        // hidden and the message is shown as a toast.
        mPersonalModel.getIntegralInfo(id, object : BaseCallback<IntegralMallDerailsEntity> {
            override fun onSuccess(result: IntegralMallDerailsEntity) {
                cancelLoadingProgress()
                val list = ArrayList<String>()
                // Each image path gets a fixed host prefix, so the banner receives absolute URLs
                // in the same order as imgs.
                result.data?.imgs!!.forEach {
                    list.add("http://app.mall.example" + it)
                }
                banner(list)
                tvGoodsName.text = result.data?.title.toString()
                tvStock.text = "剩余：" + result.data?.goods_num.toString()
                // The price shows points, then money; for example, integral 500 and money 9.9 give
                // "500积分+9.9元".
                tvPrice.text = result.data?.integral.toString() + "积分+" + result.data?.money.toString() + "元"
                val htmlData = Utils.getHtmlData(result.data?.detail.toString())
                // The HTML wrapped by Utils.getHtmlData is loaded as an inline text/html string in
                // UTF-8.
                wvFWB.loadDataWithBaseURL("", "" + htmlData, "text/html", "utf-8", null);
                // The listener is set only after the detail has loaded, so the dialog always gets
                // the loaded item's id. Request code 1 is the one checked in onActivityResult.
                tvRedeemGoods.setOnClickListener {
                    startActivityForResult(
                        Intent(mContext, RedeemGoodsActivityDialog::class.java)
                            .putExtra("id", result.data?.id.toString()), 1
                    )
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * 轮播图
     */
    fun banner(imagesIn: List<String>) {
        // The banner uses a number indicator, Glide loading and a centred indicator, and
        // auto-plays every 3000 ms. start() is called last, after every setting.
        bannerCount.setBannerStyle(BannerConfig.NUM_INDICATOR)
        bannerCount.setImageLoader(GlideImageLoader())
        bannerCount.setImages(imagesIn)
        bannerCount.setBannerAnimation(Transformer.Default)
        bannerCount.isAutoPlay(true)
        bannerCount.setDelayTime(3000)
        bannerCount.setIndicatorGravity(BannerConfig.CENTER)
        bannerCount.start()
    }

    /**
     * 下单
     */
    fun getIntegralGoodsOrdering(id: String, num: String, addressId: String, payType: String) {
        // The loading indicator stays up across the order and pay requests. An error hides it, and
        // so does the payment outcome.
        showLoadingProgress("正在下单")
        mPersonalModel.getIntegralGoodsOrdering(
            id, num, addressId, payType, object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    // The order response's data, as a string, is the order id for the pay request.
                    // payType is passed on so the pay result can choose the channel.
                    getIntegralPay(result.data.toString(), payType)
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }

            }
        )
    }

    /**
     * 支付
     */
    fun getIntegralPay(orderId: String, payType: String) {
        mPersonalModel.getIntegralPay(orderId, object : BaseCallback<RechargePayEntity> {
            override fun onSuccess(result: RechargePayEntity) {
                // For "10", pay_str is handed to Alipay; for "20", the whole data bean goes to
                // WeChat.
                when (payType) {
                    "10" -> {
                        AliPay(result.data?.pay_str!!)
                    }
                    "20" -> {
                        WXPay(result.data!!)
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
     * The helper is created only on the first Alipay payment.
     */
    private val mAliPayHelper: AliPayHelper by lazy {
        AliPayHelper()
    }

    /**
     * 支付宝支付
     */
    fun AliPay(orderInfo: String) {
        // Every outcome (cancel, success or error) hides the indicator, shows a toast, sets result
        // 1, posts event 90003 and finishes. The caller therefore sees result 1 whatever happened.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
                setResult(1)
                EventBus.getDefault().post(EventBean(90003, ""))
                ActivityStackManager.instances.finish(this@IntegralMallDetailsActivity)
            }

            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                setResult(1)
                EventBus.getDefault().post(EventBean(90003, ""))
                ActivityStackManager.instances.finish(this@IntegralMallDetailsActivity)
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
                setResult(1)
                EventBus.getDefault().post(EventBean(90003, ""))
                ActivityStackManager.instances.finish(this@IntegralMallDetailsActivity)
            }
        })
    }

    private val mWxPayHelper: WxPayHelper by lazy {
        // The helper is built lazily with the configured WeChat app id.
        WxPayHelper(PayConfig.wxAppId)
    }

    /**
     * 微信支付
     */
    fun WXPay(result: RechargePayEntity.DataBean) {
        // Nothing comes back here. The outcome arrives later in onEvent as an event of type 33.
        mWxPayHelper.wxPay(result)
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        // Only type 33 is handled. Position "0" means success, "-1" means failure and "-2" means
        // cancel; any other position is ignored. Each handled case ends like the Alipay callbacks:
        // result 1, event 90003, finish.
        when (bean.eventType) {
            33 -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        setResult(1)
                        EventBus.getDefault().post(EventBean(90003, ""))
                        ActivityStackManager.instances.finish(this)
                    }
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                        setResult(1)
                        EventBus.getDefault().post(EventBean(90003, ""))
                        ActivityStackManager.instances.finish(this)
                    }
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                        setResult(1)
                        EventBus.getDefault().post(EventBean(90003, ""))
                        ActivityStackManager.instances.finish(this)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An order is placed only for request code 1 with result code 1 and non-null data. The
        // extras id, edNum, addressId and payType become the order arguments, with edNum as the
        // quantity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    val id = data!!.getStringExtra("id")
                    val edNum = data!!.getStringExtra("edNum")
                    val addressId = data!!.getStringExtra("addressId")
                    val payType = data!!.getStringExtra("payType")
                    getIntegralGoodsOrdering(id, edNum, addressId, payType)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops pay events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
