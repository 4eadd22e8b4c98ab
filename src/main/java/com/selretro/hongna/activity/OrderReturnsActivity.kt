/*
 * Collects a return request for one order: a reason and up to three proof photos. These are shown
 * next to the order's image, number and refund amount taken from the intent. Photos are picked per
 * slot and kept as Base64 in imgs. Submit sends the order id, the reason and the filled slots
 * through PersonalModel.getOrderSales. Success posts event 90008 and closes the screen, while an
 * error leaves the form as it was.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_order_returns.*

import org.greenrobot.eventbus.EventBus

/**
 * 申请退货
 */
class OrderReturnsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()

    //凭证图片 Base64, one per slot
    private val imgs = arrayOf("", "", "")

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_order_returns

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        ivImg1.setOnClickListener { selectImg(0, ivImg1) }
        ivImg2.setOnClickListener { selectImg(1, ivImg2) }
        ivImg3.setOnClickListener { selectImg(2, ivImg3) }
        // An empty reason stops the submit with a prompt. Photos are optional, so all three slots
        // may be empty, and an empty list is then sent.
        tvSubmit.setOnClickListener {
            val reason = etReason.text.toString()
            if (TextUtils.isEmpty(reason)) {
                EasyToast.DEFAULT.show("请输入退货原因")
                return@setOnClickListener
            }
            // filter keeps the slot order and closes gaps: a photo only in slot 1 is sent as a
            // one-item list.
            getOrderSales(intent.getStringExtra("id").toString(), reason, imgs.filter { it.isNotEmpty() })
        }
    }

    override fun initData() {
        tvTitle.text = "申请退货"
        Glide.with(mContext).load(intent.getStringExtra("good_imgs"))
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(ivImg)
        tvOrderNo.text = "订单编号:" + intent.getStringExtra("orderno")
        // The refund amount is shown exactly as the caller passed it in "orderprice"; nothing here
        // computes it.
        tvPrice.text = "退款金额:¥" + intent.getStringExtra("orderprice")
    }

    fun selectImg(index: Int, imageView: ImageView) {
        selectPhoto {
            imgs[index] = TimeUtil.bitmapToBase64(it)
            imageView.setImageBitmap(it)
        }
    }

    fun getOrderSales(orderId: String, info: String, imgs: List<String>) {
        showLoadingProgress("正在提交")
        mPersonalModel.getOrderSales(orderId, info, imgs, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // MyOrderActivity reloads its tab on 90008.
                EventBus.getDefault().post(EventBean(90008, ""))
                ActivityStackManager.instances.finish(this@OrderReturnsActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
