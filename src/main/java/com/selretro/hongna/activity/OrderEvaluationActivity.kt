/*
 * Lets the user rate an order with text, a star score and up to three photos. Each photo tap
 * stores the picked bitmap's Base64 text in one slot of imgs. Submit sends the filled slots, with
 * the order id, status, content and score, through PersonalModel.getOrderStatus. On success it
 * posts event 90008 and closes the screen; on error it only shows the message, so the form stays
 * open for another try.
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

import kotlinx.android.synthetic.main.activity_order_evaluation.*

import org.greenrobot.eventbus.EventBus

/**
 * 订单评价
 */
class OrderEvaluationActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()

    //评价图片 Base64, one per slot
    private val imgs = arrayOf("", "", "")

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_order_evaluation

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        // Each image view owns a fixed slot, so picking again for the same view replaces that
        // slot's earlier photo.
        ivImg1.setOnClickListener { selectImg(0, ivImg1) }
        ivImg2.setOnClickListener { selectImg(1, ivImg2) }
        ivImg3.setOnClickListener { selectImg(2, ivImg3) }
        // The rating is truncated to an Int, so 4.5 stars is sent as "4". Empty slots are dropped,
        // so photos in slots 0 and 2 arrive as a two-item list in that order.
        tvSubmit.setOnClickListener {
            val content = etContent.text.toString()
            if (TextUtils.isEmpty(content)) {
                EasyToast.DEFAULT.show("请输入评价内容")
                return@setOnClickListener
            }
            // Status "5" is 订单完成, the state after 已收货 (待评价).
            getOrderStatus(
                intent.getStringExtra("id").toString(), "5", content,
                ratingBar.rating.toInt().toString(), imgs.filter { it.isNotEmpty() }
            )
        }
    }

    override fun initData() {
        tvTitle.text = "评价"
        Glide.with(mContext).load(intent.getStringExtra("good_imgs"))
            .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
            .into(ivImg)
        tvOrderNo.text = "订单编号:" + intent.getStringExtra("orderno")
    }

    fun selectImg(index: Int, imageView: ImageView) {
        selectPhoto {
            // The Base64 text is what gets sent; the bitmap is only displayed.
            imgs[index] = TimeUtil.bitmapToBase64(it)
            imageView.setImageBitmap(it)
        }
    }

    fun getOrderStatus(orderId: String, status: String, content: String, socre: String, imgs: List<String>) {
        // Both callbacks close the dialog first, so a failed submit leaves the screen usable.
        showLoadingProgress("正在提交")
        mPersonalModel.getOrderStatus(orderId, status, content, socre, imgs, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // MyOrderActivity reloads its tab on 90008.
                EventBus.getDefault().post(EventBean(90008, ""))
                ActivityStackManager.instances.finish(this@OrderEvaluationActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
