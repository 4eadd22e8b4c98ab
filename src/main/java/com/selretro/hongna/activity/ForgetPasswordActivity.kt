/*
 * Resets a forgotten password in two server steps: first requesting a verification code for a
 * phone number, then submitting the phone, code and new password twice. Each click handler checks
 * its fields in order and stops at the first empty one with a toast, so only one message shows per
 * click. Both requests go through LoginModel behind a loading indicator that is cancelled on
 * success and on error, and errors are shown as toasts.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.TimeCount
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseAppActivity() {

    val mLoginModel = LoginModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_forget_password

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { ActivityStackManager.instances.finish(this) }
        tvCode.setOnClickListener {
            val phone = etPhone.text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            // The literal 2 is passed unchanged to LoginModel.getCodeByPhone.
            getCodeByPhone(2, phone)
        }
        tvSubmit.setOnClickListener {
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()
            val password = etPwd.text.toString()
            val rePassword = etRePwd.text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                EasyToast.DEFAULT.show("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                EasyToast.DEFAULT.show("请输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(rePassword)) {
                EasyToast.DEFAULT.show("请再次输入密码")
                return@setOnClickListener
            }
            // Arguments go in as code, phone, password, rePassword, and forgetPassword reorders
            // them for the model call.
            forgetPassword(code, phone, password, rePassword)
        }
    }


    // Nothing is loaded up front; all server work starts from the two click handlers.
    override fun initData() {

    }

    fun getCodeByPhone(type: Int, phone: String) {
        showLoadingProgress("正在加载")
        mLoginModel.getCodeByPhone(type, phone, object : BaseCallback<GetCodeEntity> {
            override fun onSuccess(result: GetCodeEntity) {
                cancelLoadingProgress()
                // The TimeCount starts only after the server accepts the request, so a failed
                // request leaves tvCode untouched.
                TimeCount(60000, 1000, tvCode).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun forgetPassword(code: String, tel: String, password: String, rePassword: String) {
        showLoadingProgress("正在加载")
        mLoginModel.forgetPassword(tel, password, rePassword, code, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Closes the screen through ActivityStackManager, by class rather than by
                // instance, after showing the server's message.
                ActivityStackManager.instances.finish(ForgetPasswordActivity::class.java)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
