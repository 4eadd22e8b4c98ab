/*
 * Collects a payment on the merchant side. The payer token and the code arrive as intent extras,
 * and the merchant types the amount. One HomeModel request charges that amount. The loading dialog
 * opened before the request is closed in both callbacks, and only a successful reply closes the
 * screen.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_merchant_scan.*

/**
 * 商家扫码收款: the merchant scanned a user's pay code and collects the amount entered here.
 */
class MerchantScanActivity : BaseAppActivity() {

    val mHomeModel = HomeModel()

    override fun initView(): Int {
        return R.layout.activity_merchant_scan
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvCollect.setOnClickListener {
            val paySum = etMoney.text.toString()
            // Only emptiness is checked here. Any other text, such as "0" or a lone dot, is passed
            // on exactly as typed.
            if (TextUtils.isEmpty(paySum)) {
                EasyToast.DEFAULT.show("请输入收款金额")
                return@setOnClickListener
            }
            getMserchanScan(paySum)
        }
    }

    override fun initData() {
    }

    // Sends the two extras and the typed amount in one request. The amount stays a String, so
    // nothing is parsed or rounded on this side. On error the screen stays open with the amount
    // still in the field, so the merchant can try again.
    fun getMserchanScan(paySum: String) {
        showLoadingProgress("正在收款")
        mHomeModel.getMserchanScan(
            intent.getStringExtra("payer_token").toString(),
            intent.getStringExtra("code").toString(),
            paySum,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("收款成功")
                    ActivityStackManager.instances.finish(this@MerchantScanActivity)
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }
}
