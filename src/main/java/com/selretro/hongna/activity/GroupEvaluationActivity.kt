/*
 * Shows a product image and name passed in the launching intent and lets the user submit a text
 * comment for one order. Saving requires non-empty text, then sends the comment through
 * PersonalModel behind a loading indicator. On success it posts an EventBean of type 90012 on the
 * default EventBus, then closes GroupOrderDetailsActivity and itself through ActivityStackManager;
 * on error it shows the message and stays open.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils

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

import kotlinx.android.synthetic.main.activity_group_evaluation.*

import org.greenrobot.eventbus.EventBus

class GroupEvaluationActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_group_evaluation

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvSave.setOnClickListener {
            // The order id is read from the intent at click time, as passed by the launching
            // screen.
            val orderId = intent.getStringExtra("orderId")
            val reMark = etRemark.text.toString()
            // Blank input only shows a prompt and returns, so no request is sent.
            if (TextUtils.isEmpty(reMark)){
                EasyToast.DEFAULT.show("请输入评论内容")
                return@setOnClickListener
            }
            getMakeAddComment(reMark,orderId!!)
        }
    }

    override fun initData() {
        // The caller builds this url by prepending a fixed host to the goods image path.
        val url = intent.getStringExtra("url")
        val goodsName = intent.getStringExtra("goodsName")
        // If the image fails to load, the shape_eee drawable is shown instead.
        Glide.with(mContext).load(url)
            .apply(RequestOptions().error(R.drawable.shape_eee).dontAnimate())
            .into(ivImg)
        tvOrderNo.text = goodsName
    }

    fun getMakeAddComment(content:String,orderId:String) {
        showLoadingProgress("")
        mPersonalModel.getMakeAddComment(content,orderId,object :BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // GroupOrderActivity listens for type 90012 and reloads its list for the current
                // tab.
                EventBus.getDefault().post(EventBean(90012, ""))
                //关闭详情界面
                ActivityStackManager.instances.finish(GroupOrderDetailsActivity::class.java)
                //关闭本地页面
                ActivityStackManager.instances.finish(this@GroupEvaluationActivity)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
