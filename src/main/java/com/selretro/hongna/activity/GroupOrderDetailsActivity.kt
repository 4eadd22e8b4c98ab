/*
 * Shows one group-buy order's details and lets the user cancel or review it depending on its
 * status. initData reads the order passed in the Intent extra "data" and sends its state,
 * make_order_id, order_id and goods_id to PersonalModel.getSemakeOrderde. The success callback
 * fills the text views and the horizontal image list, then picks the status label and the action
 * button. A cancel tap calls getMakeDeMake; on success it posts an EventBus event and closes the
 * screen. The callback uses mGroupImageAdapter, so bindEvent must have run before any response
 * arrives.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GroupImageAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.GroupOrderDetailsEntity
import com.selretro.hongna.bean.GroupOrderEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_group_order_details.*
import org.greenrobot.eventbus.EventBus

class GroupOrderDetailsActivity:BaseAppActivity() {

    /**
     * One model instance serves both the detail request and the cancel request.
     */
    val mPersonalModel = PersonalModel()

    /**
     * Assigned in bindEvent; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mGroupImageAdapter: GroupImageAdapter

    override fun initView(): Int {
        return R.layout.activity_group_order_details
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this@GroupOrderDetailsActivity)
        }

        mGroupImageAdapter = GroupImageAdapter(mContext,ArrayList(),R.layout.adapter_group_image_view)
        // The images from user_info_tou are shown side by side in a single horizontal row.
        rvGroup.layoutManager = LinearLayoutManager(mContext).apply { orientation = RecyclerView.HORIZONTAL }
        rvGroup.adapter = mGroupImageAdapter
        rvGroup.isNestedScrollingEnabled = false
        // With changeDuration at 0, changed items redraw at once instead of cross-fading.
        rvGroup.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // Throws if the extra is absent or is not a GroupOrderEntity.DataBean.
        val beans = intent.getSerializableExtra("data") as GroupOrderEntity.DataBean
        val status = beans.state
        val makeOrderId = beans.make_order_id
        // The !! throws if order_id is null, before any request is sent.
        val orderId = beans.order_id!!
        val goodsId = beans.goods_id
        // The order's state is passed as type; later it chooses the status label and the button,
        // not any field of the response.
        getSemakeOrderde(status,makeOrderId,orderId,goodsId)
    }

    /**
     * 订单详情
     */
    fun getSemakeOrderde(type:Int,makeOrderId:Int,order:String,goodsId:Int){
        showLoadingProgress("")
        mPersonalModel.getSemakeOrderde(type,makeOrderId,order,goodsId,object : BaseCallback<GroupOrderDetailsEntity>{
            override fun onSuccess(result: GroupOrderDetailsEntity) {
                cancelLoadingProgress()
                tvName.text = result.data?.user_info?.name ?: ""
                tvPhone.text = result.data?.user_info?.phone ?: ""
                // The address is used only when sca_name is null.
                tvAddress.text = result.data?.user_info?.sca_name ?: "${result.data?.user_info?.address}"
                // The relative image path is appended to a fixed host; if loading fails, shape_eee
                // is shown.
                Glide.with(mContext).load("http://app.mall-host.example${result.data?.user_info_img}")
                    .apply(RequestOptions().error(R.drawable.shape_eee).dontAnimate()).into(ivImg)
                tvGoodsName.text = result.data?.user_info_title ?: ""
                tvSpec.text = result.data?.user_info_spec
                tvPrice.text = result.data?.user_info_amount ?: ""
                tvOrderNum.text = result.data?.user_info_ordeno ?: ""
                tvTime.text = result.data?.user_info_time ?: ""
                // Requires user_info_tou to be non-null; a null list throws here.
                mGroupImageAdapter.updateData(result.data?.user_info_tou!!)
                // Codes 4 and 5 share the mixed-payment label; any other value leaves tvPayType as
                // it was.
                when(result.data?.user_info_type){
                    1 -> tvPayType.text = "余额"
                    2 -> tvPayType.text = "支付宝"
                    3 -> tvPayType.text = "微信"
                    4,5 -> tvPayType.text = "混合支付"
                }
                // For example, a user_info_num of 3 displays "3人团".
                tvDelivery.text = "${result.data?.user_info_num}人团"
                tvRemark.text = result.data?.user_info_remark
                // Only type 1 (cancel) and type 6 (review) show tvBtn1 with a click listener;
                // every other type hides it.
                when(type){
                    1 -> {
                        tvStatus.text = "拼团中"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn1.text = "取消拼团"
                        tvBtn1.setOnClickListener {
                            getMakeDeMake(order)
                        }
                    }
                    2 -> {
                        tvStatus.text =  "拼团成功"
                        tvBtn1.visibility = View.GONE
                    }
                    3 -> {
                        tvStatus.text = "拼团失败"
                        tvBtn1.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.text = "待发货"
                        tvBtn1.visibility = View.GONE
                    }
                    5 -> {
                        tvStatus.text = "待收货"
                        tvBtn1.visibility = View.GONE
                    }
                    6 -> {
                        tvStatus.text = "待评价"
                        tvBtn1.visibility = View.VISIBLE
                        tvBtn1.text = "去评价"
                        tvBtn1.setOnClickListener {
                            // Passes the image URL, user_info_ordeno under the key "goodsName",
                            // and the order id to GroupEvaluationActivity.
                            startActivity(Intent(mContext,GroupEvaluationActivity::class.java)
                                .putExtra("url","http://app.mall-host.example${result.data?.user_info_img}")
                                .putExtra("goodsName",result.data?.user_info_ordeno ?: "")
                                .putExtra("orderId",order))
                            // Applies the slide transition after starting the review screen.
                            mContext.overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
                        }
                    }
                    7 -> {
                        tvStatus.text = "已完成"
                        tvBtn1.visibility = View.GONE
                    }
                    else -> {
                        tvBtn1.visibility = View.GONE
                        // An unknown status code leaves both the status label and the button empty
                        // or hidden.
                        tvStatus.text = ""
                    }
                }
            }
            // On error, only the spinner is closed and the message is toasted; the views keep
            // their layout defaults.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 取消拼团
     */
    fun getMakeDeMake(orderId:String){
        showLoadingProgress("")
        mPersonalModel.getMakeDeMake(orderId,object : BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Posts EventBean code 90012 with an empty payload on the default bus, so
                // subscribers can react to the cancellation.
                EventBus.getDefault().post(EventBean(90012,""))
                // The screen closes only after a successful cancel; on error it stays open.
                ActivityStackManager.instances.finish(this@GroupOrderDetailsActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
