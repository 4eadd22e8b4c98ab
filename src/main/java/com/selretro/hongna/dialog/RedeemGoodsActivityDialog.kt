/*
 * Starts with WeChat selected and fills in the default address from getMyAddress. Tapping
 * llAddress opens ShippingAddressActivity, and the address picked there returns through
 * onActivityResult into setAddress. btnOk checks the quantity and the address before setting a
 * result, so no result is set until both checks pass. addressId and payType are the only state
 * that those checks and the result read.
 */
package com.selretro.hongna.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selretro.hongna.BaseAppDialogActivity
import com.selretro.hongna.R
import com.selretro.hongna.activity.ShippingAddressActivity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

/**
 * Activity shown as a dialog: quantity, address and pay type ("10" Alipay, "20" WeChat) for a
 * points goods. Returns "id", "edNum", "addressId" and "payType" to its caller with result code 1.
 */
class RedeemGoodsActivityDialog : BaseAppDialogActivity() {

    companion object {
        /**
         * Used both as the request code for ShippingAddressActivity and as the result code
         * expected back from it.
         */
        val ITYPE = 1001
    }

    val mPersonalModel = PersonalModel()
    /**
     * Stays empty until an address arrives, and while it is empty btnOk refuses.
     */
    private var addressId = ""
    /**
     * The default is WeChat; initData pushes this value into the checkboxes.
     */
    private var payType = "20"

    override fun initView(): Int = R.layout.activity_dialog_redeem_goods

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.llAddress).setOnClickListener {
            startActivityForResult(Intent(mContext, ShippingAddressActivity::class.java).putExtra("type", "1"), ITYPE)
        }
        // Both boxes go through setPayType, so clicking the box that is already checked keeps it
        // checked instead of leaving no pay type chosen.
        findViewById<CheckBox>(R.id.cbWXPay).setOnClickListener { setPayType("20") }
        findViewById<CheckBox>(R.id.cbALiPay).setOnClickListener { setPayType("10") }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener { ActivityStackManager.instances.finish(this) }
        findViewById<TextView>(R.id.btnOk).setOnClickListener {
            val edNum = findViewById<EditText>(R.id.edNum).text.toString()
            // Text that is empty, not a number, too large for an Int, zero or negative counts as
            // missing; "abc" becomes 0 and fails, while "3" passes.
            if ((edNum.toIntOrNull() ?: 0) < 1) {
                EasyToast.DEFAULT.show("请输入兑换数量")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(addressId)) {
                EasyToast.DEFAULT.show("请选择收货地址")
                return@setOnClickListener
            }
            // id is forwarded from the starting intent, and edNum is sent as the entered text, not
            // as the parsed number.
            setResult(
                1, Intent().putExtra("id", intent.getStringExtra("id"))
                    .putExtra("edNum", edNum)
                    .putExtra("addressId", addressId)
                    .putExtra("payType", payType)
            )
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        setPayType(payType)
        getMyAddress()
    }

    override fun initStatusBar() {}

    /**
     * Setting both boxes from one value keeps exactly one of them checked for "20" or "10".
     */
    fun setPayType(type: String) {
        payType = type
        findViewById<CheckBox>(R.id.cbWXPay).isChecked = type == "20"
        findViewById<CheckBox>(R.id.cbALiPay).isChecked = type == "10"
    }

    fun setAddress(bean: MyAddressEntity.DataBean) {
        // Both the default-address reply and an address picked in ShippingAddressActivity end up
        // here, and whichever runs last is shown and sent.
        addressId = bean.id.toString()
        findViewById<TextView>(R.id.tvName).text = bean.name.toString()
        findViewById<TextView>(R.id.tvPhone).text = bean.phone.toString()
        findViewById<TextView>(R.id.tvAddress).text = bean.sca_name + bean.address
    }

    /**
     * The default address is shown until another one is picked.
     */
    fun getMyAddress() {
        mPersonalModel.getMyAddress(object : BaseCallback<MyAddressEntity> {
            override fun onSuccess(result: MyAddressEntity) {
                // Only the first entry with is_default equal to 1 is used; if there is none,
                // nothing is set and the user must pick an address.
                result.data?.firstOrNull { it.is_default == 1 }?.let { setAddress(it) }
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold, so leaving the picker without a result keeps the current
        // address.
        if (requestCode == ITYPE && resultCode == ITYPE && data != null) {
            setAddress(data.getSerializableExtra("address") as MyAddressEntity.DataBean)
        }
    }
}
