/*
 * Signs the user in with an account and a password, then opens MainActivity. bindEvent closes
 * LogoActivity and sets up the buttons. initData fills the fields and the remember checkbox from
 * SharedPreferences. The login button checks the input locally before userLogin calls LoginModel.
 * On success the token is saved, and the checkbox decides whether the credentials are stored or
 * overwritten with empty strings. Those stored values are what initData reads back on the next
 * visit.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.LoginEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseAppActivity() {

    val mLoginModel = LoginModel()

    override fun initView(): Int {
        return R.layout.activity_login
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        // LogoActivity opens this screen after its token check fails. Finishing it here takes the
        // splash screen off the stack.
        ActivityStackManager.instances.finish(LogoActivity::class.java)

        tvLogin.setOnClickListener {
            val phone = etPhone.text.toString()
            val password = etPassWord.text.toString()
            // The account is checked before the password. Only emptiness is checked, with no
            // trimming.
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入用户名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                EasyToast.DEFAULT.show("请输入密码")
                return@setOnClickListener
            }
            userLogin(phone, password)
        }

        tvForgetPassword.setOnClickListener {
            startActivity(Intent(mContext, ForgetPasswordActivity::class.java))
            // overridePendingTransition must follow startActivity directly to apply to that
            // transition.
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        tvOpenAccount.setOnClickListener {
            startActivity(Intent(mContext, OpenAccountActivity::class.java))
            overridePendingTransition(
                R.anim.move_right_in_activity,
                R.anim.move_left_out_activity
            )
        }

    }

    override fun initData() {
        // When nothing is saved, for example on first launch, the fields get empty strings and the
        // checkbox stays unchecked.
        etPhone.setText(SharedPreferencesManager.loadString("account",""))
        etPassWord.setText(SharedPreferencesManager.loadString("password",""))
        cbRememberPassword.isChecked = SharedPreferencesManager.loadBoolean("rememberPassword",false)
    }

    fun userLogin(account: String, password: String) {
        showLoadingProgress("正在加载")
        mLoginModel.userLogin(account, password, object : BaseCallback<LoginEntity> {
            override fun onSuccess(result: LoginEntity) {
                cancelLoadingProgress()
                // The token is written on every successful login, whatever the checkbox state.
                SharedPreferencesManager.putString("TOKEN",result.data?.token.toString())
                // The checkbox is read when the response arrives, not when the button was tapped.
                // A toggle made during loading therefore counts.
                if (cbRememberPassword.isChecked){
                    SharedPreferencesManager.putString("account",account)
                    SharedPreferencesManager.putString("password",password)
                    SharedPreferencesManager.putBoolean("rememberPassword",true)
                }else{
                    // Clearing writes empty strings instead of removing the keys. initData reads
                    // these the same as nothing saved.
                    SharedPreferencesManager.putString("account","")
                    SharedPreferencesManager.putString("password","")
                    SharedPreferencesManager.putBoolean("rememberPassword",false)
                }
                // This activity is not finished here, so it stays on the stack under MainActivity.
                startActivity(Intent(mContext, MainActivity::class.java))
                overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                // The typed account and password are left in place so the user can retry.
                EasyToast.DEFAULT.show(message)
            }

        })
    }

}
