/*
 * Redeems an exchange card for balance. The submit button reads the card number and the password
 * and rejects either one with a toast if it is empty. It then sends them through
 * PersonalModel.getExchange with an empty address and type "1". On success both fields are cleared
 * and the server message is shown; on error only the message is shown and the input stays.
 */
package com.selretro.hongna.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

/**
兑换卡兑换余额
 */
class ExchangeBalanceFragment : BaseAppFragment() {
    val mPersonalModel = PersonalModel()
    override fun initView(): Int {
        return R.layout.fragment_exchange_balance
    }

    override fun bindEvent() {
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Read at click time with no trimming, so a field holding only spaces passes the
                // isEmpty check.
                val card = requireView().findViewById<EditText>(R.id.etCard).text.toString()
                val pwd = requireView().findViewById<EditText>(R.id.etPwd).text.toString()
                if (TextUtils.isEmpty(card)) {
                    EasyToast.DEFAULT.show("请输入兑换卡号")
                    return
                }
                if (TextUtils.isEmpty(pwd)) {
                    EasyToast.DEFAULT.show("请输入兑换卡密码")
                    return
                }
                // The card number goes in as the name argument, with an empty address and type
                // "1".
                getExchange(card, pwd, "", "1")
            }
        })
    }

    /**
     * Nothing is loaded up front; all work starts from the submit click.
     */
    override fun initData() {
    }

    //兑换(兑换金额)
    fun getExchange(name: String, password: String, address: String, type: String) {
        // Both callbacks cancel this progress indicator before anything else.
        showLoadingProgress("")
        mPersonalModel.getExchange(name,
            password,
            address,
            type,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    // The inputs are cleared only on success, so after an error the user can
                    // correct them and resubmit.
                    requireView().findViewById<EditText>(R.id.etCard).setText("")
                    requireView().findViewById<EditText>(R.id.etPwd).setText("")
                    EasyToast.DEFAULT.show(result.msg)

                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }
}
