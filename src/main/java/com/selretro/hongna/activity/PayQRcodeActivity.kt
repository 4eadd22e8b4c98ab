/*
 * Shows the user's pay code. On start it asks HomeModel.getUserPayQr for it and loads the returned
 * data, used as an image address, into ivQRcode with Glide. A loading dialog shows while the
 * request runs. An error only closes the dialog and shows the message, leaving the image empty.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_pay_qrcode.*

/**
 * The user's pay code: data of getUserPayQr names the QR image a merchant scans.
 */
class PayQRcodeActivity : BaseAppActivity() {
    val mHomeModel = HomeModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        getUserPayQr()
    }

    fun getUserPayQr() {
        showLoadingProgress("正在加载")
        mHomeModel.getUserPayQr(object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                val options = RequestOptions().error(R.drawable.zhanwei3).dontAnimate()
                // data is turned into text with toString. A load that fails shows the zhanwei3
                // drawable instead, and dontAnimate skips the fade-in.
                Glide.with(mContext).load(result.data.toString()).apply(options).into(ivQRcode)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun initView(): Int = R.layout.activity_pay_qrcode

}
