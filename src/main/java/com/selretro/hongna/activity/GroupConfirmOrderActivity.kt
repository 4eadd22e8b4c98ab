/*
 * Shows the confirmation screen for a team order and carries it through to payment. initData fills
 * the goods and price views from intent extras and starts the default-address lookup, and tvPay
 * opens PayTypeDialog. The chosen pay type goes to getPlaceTeamOrder, which either finishes at
 * once or hands the server's reply to getAliPay or getWechat. addressId is shared state:
 * agetMyAddress or onActivityResult sets it, and the order request reads it. Alipay outcomes come
 * back through a PayListener, while WeChat outcomes arrive as EventBus events, so the activity
 * registers in bindEvent and unregisters in onDestroy.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.MakeDetailsEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.PayTypeDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import kotlinx.android.synthetic.main.activity_group_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupConfirmOrderActivity:BaseAppActivity() {

    /**
     * ITYPE is used twice for the address picker: as its request code and as the result code
     * onActivityResult expects back.
     */
    companion object {
        val ITYPE = 1001
        val IPRICE = 1002
        val DONOTUSE = 1003
    }

    /**
     * Created on the first pay tap and reused for every later tap.
     */
    private var mPayTypeDialog: PayTypeDialog? = null
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    /**
     * Lazy, so the WeChat helper is only built once a WeChat payment is actually requested.
     */
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    val mGoCarModel:GoCarModel = GoCarModel()
    val mPersonalModel:PersonalModel = PersonalModel()
    val mHomeModel:HomeModel = HomeModel()
    /**
     * Sent with the order; stays empty when the address list is empty or no entry is marked
     * default, until the user picks one.
     */
    var addressId = ""


    override fun initView(): Int {
        return R.layout.activity_group_confirm_order
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Needed so onEvent can receive WeChat payment results; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        llAddress.setOnClickListener {
            // The address list is opened with type "1", and the chosen address comes back through
            // onActivityResult.
            startActivityForResult(
                Intent(mContext, ShippingAddressActivity::class.java).putExtra("type", "1"),
                ITYPE
            )
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
    }

    override fun initData() {
        agetMyAddress()
        // iType defaults to 0 when the extra is absent; only 2 shows goods_id_price, and every
        // other value shows price.
        val iType = intent.getIntExtra("iType",0)
        val makeId = intent.getStringExtra("id")
        // The screen expects the detail bean under "data"; the hard cast throws if it is missing
        // or of another type.
        val data = intent.getSerializableExtra("data") as MakeDetailsEntity.DataBean
        Glide.with(ivImg)
            .load("http://app.shop.example"+data.goods_id_img)
            .apply(RequestOptions().error(R.drawable.shape_eee).dontAnimate())
            .into(ivImg)
        tvGoodsName.text = data.goods_id_title ?: ""
        tvSpec.text = "规格："+(data.spec ?: "")
        // Both price labels always show the same value; for example, iType 2 with goods_id_price
        // "99" gives ¥99 in each.
        if (iType == 2){
            tvPrice.text = "¥"+(data.goods_id_price ?: "")
            tvRealPrice.text = "¥"+(data.goods_id_price ?: "")
        }else {
            tvPrice.text = "¥"+(data.price ?: "")
            tvRealPrice.text = "¥"+(data.price ?: "")
        }
        tvPay.setOnClickListener {
            // The listener captures this call's data, makeId and iType, so a later tap uses these
            // values.
            showDialog(data,makeId,iType)
        }
    }

    /**
     * Takes the first entry with is_default 1 and stops there. If the list is non-empty but has no
     * default, the views and addressId are left as they were.
     */
    fun agetMyAddress() {
        showLoadingProgress("正在获取")
        mPersonalModel.getMyAddress(object :BaseCallback<MyAddressEntity> {
            override fun onSuccess(result: MyAddressEntity) {
                cancelLoadingProgress()
                if (result.data!!.isNotEmpty()){
                    for (addressBean in result.data!!) {
                        if (addressBean.is_default == 1){//默认地址
                            addressId = addressBean.id.toString()
                            tvName.text = addressBean.name.toString()
                            tvPhone.text = addressBean.phone.toString()
                            tvAddress.text = addressBean.sca_name+addressBean.address
                            break
                        }
                    }
                }else{
                    addressId = ""
                }
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }



    /**
     * Note that the model call receives type before price, an order that differs from this
     * method's own parameters.
     */
    fun getPlaceTeamOrder(
        goodsId:Int,makeId: String, totalNum: String, addreId: String,
        payType: String, remark: String, price: String,type:Int,teamNo: String
    ) {
        showLoadingProgress("")
        mHomeModel.getPlaceTeamOrder(goodsId,makeId,totalNum,addreId,payType,remark,type,price,teamNo,object :BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // Pay type "1" finishes straight away with no further payment step; "2" and "5"
                // pay through Alipay and "3" and "4" pay through WeChat, each using result.data as
                // the order id. Any other code only hides the loader.
                when(payType){
                    "1"->{
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        ActivityStackManager.instances.finish()
                    }
                    "2"->{
                        getAliPay(result.data.toString())
                    }
                    "3"->{
                        getWechat(result.data.toString())
                    }
                    "4"->{
                        getWechat(result.data.toString())
                    }
                    "5"->{
                        getAliPay(result.data.toString())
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
     * Each tap passes a fresh DialogEvent to showView; the dialog instance itself is reused.
     */
    fun showDialog(data: MakeDetailsEntity.DataBean, makeId: String, iType: Int) {
        if (mPayTypeDialog == null)
            mPayTypeDialog = PayTypeDialog(mContext)
        mPayTypeDialog?.showView(object : PayTypeDialog.DialogEvent {
            override fun onPayType(type: String, price: String) {
                val remark = etRemark.text.toString()
                // The remark and team_no are read when the pay type is chosen, so the latest
                // remark text is sent. The quantity is always "1".
                getPlaceTeamOrder(data.goods_id,makeId,"1",addressId,type,remark,price,iType,intent.getStringExtra("team_no"))
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address is only replaced when both codes equal ITYPE and an intent came back; a back
        // press leaves the current address unchanged.
        if (requestCode == ITYPE && resultCode == ITYPE && data != null){
            val addressBean = data.getSerializableExtra("address") as MyAddressEntity.DataBean
            addressId = addressBean.id.toString()
            tvName.text = addressBean.name.toString()
            tvPhone.text = addressBean.phone.toString()
            tvAddress.text = addressBean.sca_name+addressBean.address
        }
    }

    /**
     * Two steps: the server turns the order id into the string Alipay needs, then AliPay runs. The
     * loader stays up until a PayListener callback fires.
     */
    fun getAliPay(orderId:String){
        showLoadingProgress("正在支付")
        mGoCarModel.getMakeOrderNotify(orderId,object :BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                AliPay(result.data.toString())
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * The loader opened here stays visible until onEvent receives a type-33 result or the request
     * fails.
     */
    fun getWechat(orderId: String) {
        showLoadingProgress("正在支付")
        mGoCarModel.getWechat(orderId,object :BaseCallback<WxPayEntity> {
            override fun onSuccess(result: WxPayEntity) {
                WXPay(result)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Cancel, success and error all hide the loader, show a toast and finish the activity.
     */
    fun AliPay(orderInfo:String){
        mAliPayHelper.aliPay(orderInfo,mContext,object :AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
                ActivityStackManager.instances.finish()
            }
            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                ActivityStackManager.instances.finish()
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
                ActivityStackManager.instances.finish()
            }

        })
    }

    /**
     * Only starts the WeChat payment; the outcome is delivered later through onEvent.
     */
    fun WXPay(result: WxPayEntity) {
        mWxPayHelper.wxPay(result)
    }

    /**
     * Only eventType 33 is handled, with position "0" for success, "-1" for failure and "-2" for
     * cancel. Any other position leaves the loader showing.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        if (bean.eventType == 33) {
            when (bean.position) {
                "0" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付成功")
                    ActivityStackManager.instances.finish()
                }
                "-1" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付失败")
                    ActivityStackManager.instances.finish()
                }
                "-2" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("用户取消支付")
                    ActivityStackManager.instances.finish()
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so that no later WeChat event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
