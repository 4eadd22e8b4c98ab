/*
 * Lets the user redeem an exchange card for goods sent to a shipping address. When data is first
 * loaded, it fetches the user's addresses and fills the address views from the first one whose
 * is_default is 1, keeping its id in addressId. Tapping the address row opens
 * ShippingAddressActivity with type "1" and request code ITYPE, and a returned serialized address
 * replaces addressId and the views. Submit requires a card number and password, then sends them
 * with addressId and type "2". On success it clears both fields and shows the server's message.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.ShippingAddressActivity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.fragment_exchange_goods.*

class ExchangeGoodsFragment : BaseAppFragment() {

    companion object {
        /**
         * Serves as the request code and as the result code the address screen must send back.
         */
        val ITYPE = 1001
        val IPRICE = 1002
        val DONOTUSE = 1003
    }

    // Stays empty when the user has no addresses or none is marked default, and is sent that way
    // on submit.
    var addressId = ""

    override fun bindEvent() {
        llAddress.setOnClickListener {
            startActivityForResult(Intent(mContext, ShippingAddressActivity::class.java).putExtra("type", "1"), ITYPE)
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        tvSubmit.setOnClickListener {
            val cardNumber = etCard.text.toString()
            val cardPwd = etPwd.text.toString()
            // The card number is checked before the password, so a tap shows at most one prompt.
            if (cardNumber.isEmpty()) {
                EasyToast.DEFAULT.show("请输入兑换卡号")
            } else if (cardPwd.isEmpty()) {
                EasyToast.DEFAULT.show("请输入兑换卡密码")
            } else {
                getExchange(cardNumber,cardPwd,addressId,"2")
            }
        }
    }

    override fun initView(): Int {
        return R.layout.fragment_exchange_goods
    }

    override fun initData() {
        agetMyAddress()
    }

    val mPersonalModel = PersonalModel()

    fun agetMyAddress() {
        showLoadingProgress("正在获取")
        mPersonalModel.getMyAddress(object : BaseCallback<MyAddressEntity> {
            override fun onSuccess(result: MyAddressEntity) {
                cancelLoadingProgress()
                // If the list has entries but none is default, the views keep their layout text
                // and addressId keeps its previous value.
                if (result.data!!.isEmpty()) addressId = "" else {
                    // Show the first address marked as default
                    for (bean in result.data!!) {
                        if (bean.is_default == 1) {
                            addressId = bean.id.toString()
                            tvName.text = bean.name.toString()
                            tvPhone.text = bean.phone.toString()
                            tvAddress.text = bean.sca_name + bean.address
                            break
                        }
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    fun getExchange(name: String, password: String, address: String ,type :String) {
        showLoadingProgress("")
        mPersonalModel.getExchange(name, password, address,type, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // The fields are cleared only on success, so after an error the entered card stays
                // in place.
                etCard.setText("")
                etPwd.setText("")
                EasyToast.DEFAULT.show(result.msg)

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must equal ITYPE, so a cancelled or different result leaves the current
        // address unchanged.
        if (requestCode == ITYPE && resultCode == ITYPE && data != null) {
            val dataBean = data.getSerializableExtra("address") as MyAddressEntity.DataBean
            addressId = dataBean.id.toString()
            tvName.text = dataBean.name.toString()
            tvPhone.text = dataBean.phone.toString()
            tvAddress.text = dataBean.sca_name + dataBean.address
        }
    }
}
