/*
 * Shows one product described by intent extras and lets the user place a pre-order for it.
 * initData fills the product views and calls agetMyAddress, which shows the user's address whose
 * is_default is 1 and stores its id in addressId. Tapping the address row opens
 * ShippingAddressActivity for a result, and onActivityResult swaps in the chosen address and id.
 * Tapping pay checks addressId, then the "id" extra, then the "num" extra, and only when all three
 * are non-empty calls getOrderAnce, which shows the server message and finishes on success.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

class AdvanceOrderActivity : BaseAppActivity() {

    val mPersonalModel : PersonalModel = PersonalModel()
    val mGoCarModel : GoCarModel = GoCarModel()

    /**
     * Stays empty until a default address loads or one is picked; the pay handler refuses to
     * continue while it is empty.
     */
    var addressId : String = ""

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView() : Int = R.layout.activity_advance_order

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener{ ActivityStackManager.instances.finish(this) }

        findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {
            // The request code is ConfirmOrderActivity.ITYPE, the value onActivityResult tests for
            // both request and result code.
            startActivityForResult(Intent(mContext,ShippingAddressActivity::class.java).putExtra("type","1"), ConfirmOrderActivity.ITYPE)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            val id = intent.getStringExtra("id")
            val num = intent.getStringExtra("num")

            // The checks run in this order, so with no address and no id the user only sees the
            // address message.
            if(TextUtils.isEmpty(addressId)){
                EasyToast.DEFAULT.show("请选择收货地址")
            }else if(TextUtils.isEmpty(id)){
                EasyToast.DEFAULT.show("商品不存在！")
            }else if(TextUtils.isEmpty(num)){
                EasyToast.DEFAULT.show("商品数量不可为空!")
            }else{
                getOrderAnce(id, addressId, num)
            }
        }
    }

    override fun initData() {
        agetMyAddress()

        Glide.with(mContext).load(intent.getStringExtra("img")).apply(
            RequestOptions().error(
            R.drawable.my_head_img).dontAnimate()).into(findViewById(R.id.ivImg))

        findViewById<TextView>(R.id.tvGoodsName).apply { text = intent.getStringExtra("goodsName") }
        findViewById<TextView>(R.id.tvGuide).apply { text = intent.getStringExtra("guide") }
        findViewById<TextView>(R.id.tvCompany).apply { text = intent.getStringExtra("company") }
        // A "num" extra of "3" shows as "x3"; a missing extra shows as "xnull".
        findViewById<TextView>(R.id.tvNum).apply { text = "x${intent.getStringExtra("num")}" }
    }


    /**
     * 用户收货地址列表
     */
    fun agetMyAddress(){
        showLoadingProgress("正在获取")
        mPersonalModel.getMyAddress( object : BaseCallback<MyAddressEntity>{

            override fun onSuccess(result: MyAddressEntity) {
                cancelLoadingProgress()
                // An empty list clears addressId. If the list has entries but none has is_default
                // == 1, the loop ends with no match, leaving addressId and the address views
                // unchanged. The !! throws if data is null.
                if(result.data!!.isNotEmpty()){
                    // show the default address, if any
                    for(addressBean in result.data!!){
                        if(addressBean.is_default == 1){
                            addressId = addressBean.id.toString()
                            findViewById<TextView>(R.id.tvName).apply { text = addressBean.name.toString() }
                            findViewById<TextView>(R.id.tvPhone).apply { text = addressBean.phone.toString() }
                            // sca_name and address are joined directly, with no separator.
                            findViewById<TextView>(R.id.tvAddress).apply { text = addressBean.sca_name.plus(addressBean.address) }
                            // Stops at the first default entry, so any later entry also marked
                            // default is ignored.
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
     * 预下单
     */
    fun getOrderAnce(goodsId : String, addressId : String, num : String){
        // Shows the progress dialog with an empty message; both callbacks cancel it before showing
        // their toast.
        showLoadingProgress("")
        mGoCarModel.getOrderAnce(goodsId,addressId,num, object : BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                ActivityStackManager.instances.finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result whose code is also ITYPE is applied; any other result, or a null data
        // intent, keeps the current address. The cast throws if the "address" extra is not a
        // MyAddressEntity.DataBean.
        if(requestCode == ConfirmOrderActivity.ITYPE && resultCode == ConfirmOrderActivity.ITYPE){
            data?.apply {
                val addressBean = getSerializableExtra("address") as MyAddressEntity.DataBean
                addressId = addressBean.id.toString()
                findViewById<TextView>(R.id.tvName).apply { text = addressBean.name.toString() }
                findViewById<TextView>(R.id.tvPhone).apply { text = addressBean.phone.toString() }
                findViewById<TextView>(R.id.tvAddress).apply { text = addressBean.sca_name.plus(addressBean.address) }
            }
        }
    }
}
