/*
 * Registers an account by phone number. initData prefills the phone and invite-code fields from
 * the "phone" and "code" intent extras. The code button sends the entered phone to
 * LoginModel.getCodeByPhone and, on success, starts a countdown on that button. The register
 * button requires five non-empty fields and the ticked agreement box before it calls userRegister.
 * A successful registration calls finishAll on ActivityStackManager, stores the returned token
 * under "TOKEN", and opens MainActivity.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.TimeCount

class RegisteredActivity : BaseAppActivity() {

    val mLoginModel: LoginModel = LoginModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvReturn).setOnClickListener {
            ActivityStackManager.instances.finish(RegisteredActivity::class.java)
        }

        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            // An empty phone never reaches the model, so no loading dialog is shown for it.
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            getCodeByPhone(1, phone)
        }

        findViewById<TextView>(R.id.tvRegistered).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            val pwd = findViewById<EditText>(R.id.etPwd).text.toString()
            val rePwd = findViewById<EditText>(R.id.etRePwd).text.toString()
            val inviteCode = findViewById<EditText>(R.id.etPInviteCode).text.toString()
            // Checks run in field order and stop at the first failure, so each tap shows one
            // toast. For example, with both code and password empty, only the code prompt appears.
            // TextUtils.isEmpty tests length only, so whitespace-only input passes.
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                EasyToast.DEFAULT.show("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pwd)) {
                EasyToast.DEFAULT.show("请输入密码")
                return@setOnClickListener
            }
            // Only presence is checked here; the two passwords are not compared, and both are sent
            // on to userRegister.
            if (TextUtils.isEmpty(rePwd)) {
                EasyToast.DEFAULT.show("请再次输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(inviteCode)) {
                EasyToast.DEFAULT.show("请输入邀请码")
                return@setOnClickListener
            }
            // The agreement box is checked last, so empty fields are reported before it.
            val isChecked = findViewById<CheckBox>(R.id.cbTrue).isChecked
            if (!isChecked) {
                EasyToast.DEFAULT.show("请同意注册协议")
                return@setOnClickListener
            }

            userRegister(code, phone, pwd, rePwd, inviteCode)
        }
    }

    override fun initData() {
        // An absent extra yields null, which leaves the field empty rather than failing.
        findViewById<EditText>(R.id.etPhone).setText(intent.getStringExtra("phone"))
        findViewById<EditText>(R.id.etPInviteCode).setText(intent.getStringExtra("code"))
    }

    fun userRegister(
        code: String,
        tel: String,
        password: String,
        rePassword: String,
        pInviteCode: String
    ) {
        showLoadingProgress("正在加载")
        // Arguments are positional and the model takes the code before the phone, unlike the order
        // in which the fields are read above.
        mLoginModel.userRegister(code, tel, password, rePassword, pInviteCode,
            object : BaseCallback<TokenEntity> {
                override fun onSuccess(result: TokenEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    // finishAll is called before MainActivity is started, so the new screen is not
                    // among the activities it closes.
                    ActivityStackManager.instances.finishAll()
                    // The token is the string form of result.data and is saved before MainActivity
                    // is launched.
                    val token = result.data.toString()
                    SharedPreferencesManager.putString("TOKEN", token)
                    startActivity(Intent(mContext, MainActivity::class.java))
                    overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }

            })
    }

    fun getCodeByPhone(type: Int, phone: String) {
        showLoadingProgress("正在加载")
        mLoginModel.getCodeByPhone(type, phone, object : BaseCallback<GetCodeEntity> {
            override fun onSuccess(result: GetCodeEntity) {
                cancelLoadingProgress()
                // 60 s countdown on the code button, ticking every second
                TimeCount(
                    60000,
                    1000,
                    findViewById<TextView>(R.id.tvCode)
                ).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun initView(): Int {
        return R.layout.activity_registered
    }
}
