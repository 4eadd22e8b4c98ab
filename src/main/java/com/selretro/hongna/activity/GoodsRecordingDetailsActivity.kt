/*
 * Shows one exchange order, identified by the launching intent's "id" extra. initData passes that
 * id to getExchangeOrder, which shows a loading dialog and asks PersonalModel for the order. On
 * success, the callback fills the address, goods image, title, order number, time and status
 * views. On error, it shows the message in a toast instead. Both paths dismiss the dialog. The
 * back icon closes the screen through ActivityStackManager.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.GoodsRecordingDetailsEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.RoundImageView
import com.bumptech.glide.request.RequestOptions

class GoodsRecordingDetailsActivity: BaseAppActivity() {
    /**
     * One model instance is created per activity and reused for its request.
     */
    val mPersonalModel: PersonalModel = PersonalModel()
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this@GoodsRecordingDetailsActivity)
        }
    }

    override fun initData() {
        getExchangeOrder(intent.getStringExtra("id"))
    }

    override fun initView(): Int {
        return R.layout.activity_goods_recording_details
    }

    /**
     * The dialog opened here stays up until one of the two callback branches runs, so each branch
     * must call cancelLoadingProgress.
     */
    fun getExchangeOrder(integralId: String) {
        showLoadingProgress("正在获取")
        mPersonalModel.getExchangeOrder(
            integralId,
            object : BaseCallback<GoodsRecordingDetailsEntity> {
                //请求成功
                override fun onSuccess(result: GoodsRecordingDetailsEntity) {
                    cancelLoadingProgress()
                    findViewById<TextView>(R.id.tvName).text = result.data?.address?.name.toString()
                    findViewById<TextView>(R.id.tvPhone).text = result.data?.address?.phone.toString()
                    // The area name and the street address are joined with no separator.
                    findViewById<TextView>(R.id.tvAddress).text = result.data?.address?.sca_name.toString()+result.data?.address?.address.toString()
                    // The relative image path is appended to a fixed host prefix. If loading
                    // fails, the zhanwei3 drawable is shown.
                    Glide.with(mContext).load("http://app.shop.example"+result.data?.img).apply(
                        RequestOptions().error(R.drawable.zhanwei3).dontAnimate()
                    ).into(findViewById<RoundImageView>(R.id.ivImg))
                    findViewById<TextView>(R.id.tvGoodsName).text = result.data?.title.toString()
                    // The price view is always set blank; no price is read from the response.
                    findViewById<TextView>(R.id.tvPrice).text = ""
                    findViewById<TextView>(R.id.tvOrderNum).text = result.data?.orderno.toString()
                    findViewById<TextView>(R.id.tvTime).text = result.data?.update_time.toString()
                    // The condition is compared as a string, so a code of 2 shows the second
                    // label. Any other value, including a missing one, leaves the status empty.
                    when(result.data?.condition.toString()){
                        "1"-> findViewById<TextView>(R.id.tvStatus).text = "待发货"
                        "2"-> findViewById<TextView>(R.id.tvStatus).text = "待收货"
                        "3"-> findViewById<TextView>(R.id.tvStatus).text = "已收货"
                        else -> {
                            findViewById<TextView>(R.id.tvStatus).text = ""
                        }
                    }
                }

                //请求异常
                override fun onError( message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(
                        message
                    )
                }
            })

    }

}
