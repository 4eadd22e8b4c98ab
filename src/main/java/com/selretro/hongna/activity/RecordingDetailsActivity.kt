/*
 * Shows one order paid with points plus cash. initData takes the "id" extra from the launching
 * intent and passes it to getIntegralOrderInfo. That method opens a loading dialog and asks
 * PersonalModel for the order. The callback closes the dialog on either outcome. On success it
 * fills the recipient, image, goods, price, order number, time, payment-type and status views; on
 * error it shows the message as a toast. The back arrow removes this screen through
 * ActivityStackManager.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.RecordingDetailsEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.RoundImageView

class RecordingDetailsActivity : BaseAppActivity() {

    /**
     * Created with the activity, so each screen instance has its own model.
     */
    val mPersonalModel: PersonalModel = PersonalModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this@RecordingDetailsActivity)
        }
    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        // The extra is required: if "id" is absent, the non-null assertion throws here before any
        // request starts.
        getIntegralOrderInfo(id!!)
    }

    fun getIntegralOrderInfo(integralId: String) {
        showLoadingProgress("正在获取")
        // Both callback branches call cancelLoadingProgress first, so the dialog opened above
        // closes whatever the result.
        mPersonalModel.getIntegralOrderInfo(
                integralId,
                object : BaseCallback<RecordingDetailsEntity> {
                    override fun onSuccess(result: RecordingDetailsEntity) {
                        cancelLoadingProgress()
                        findViewById<TextView>(R.id.tvName).text = result.data?.address?.name.toString()
                        findViewById<TextView>(R.id.tvPhone).text = result.data?.address?.phone.toString()
                        // The region name and the street address are joined with no separator.
                        findViewById<TextView>(R.id.tvAddress).text = result.data?.address?.sca_name.toString() +result.data?.address?.address
                        // The response's image path is appended to a fixed host prefix. The error
                        // option shows the placeholder drawable when loading fails, and
                        // dontAnimate skips the transition.
                        Glide.with(mContext)
                                .load("http://app.backend.example" + result.data?.img.toString())
                                .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate())
                                .into(findViewById<RoundImageView>(R.id.ivImg))
                        findViewById<TextView>(R.id.tvGoodsName).text = result.data?.title.toString()
                        // Combines points and cash; for example, total_amount 100 and price 5 give
                        // "100积分+5元".
                        findViewById<TextView>(R.id.tvPrice).text = result.data?.total_amount.toString() + "积分+" + result.data?.price + "元"
                        findViewById<TextView>(R.id.tvOrderNum).text = result.data?.orderno.toString()
                        findViewById<TextView>(R.id.tvTime).text = result.data?.add_time.toString()
                        // "10" is Alipay, anything else WeChat
                        val type = result.data?.order_type.toString()
                        findViewById<TextView>(R.id.tvPayType).text = if (type == "10") {
                            "支付宝"
                        } else {
                            "微信"
                        }
                        val statusX = result.data?.statusX.toString()
                        // Only the exact strings "1", "2" and "3" pick the first three labels. Any
                        // other value falls through to the final label, including a missing
                        // status, which stringifies to "null".
                        findViewById<TextView>(R.id.tvStatus).text = if (statusX == "1") {
                            "待付款"
                        } else if (statusX == "2") {
                            "待发货"
                        } else if (statusX == "3") {
                            "待收货"
                        } else {
                            "已完成"
                        }
                    }

                    override fun onError(message: String) {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show(message)
                    }

                }
        )
    }

    override fun initView(): Int {
        return R.layout.activity_recording_details
    }
}
