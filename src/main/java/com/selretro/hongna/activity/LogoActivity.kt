/*
 * Splash screen that gates the first launch behind a service agreement dialog. It then sets up the
 * Umeng SDK and sharing keys, requests runtime permissions and chooses the next screen. The
 * FIRSTStart flag in SharedPreferences defaults to true and drives the split. While it is true,
 * initData shows the dialog, and the setup and permission request wait for the dialog's onStart.
 * Later launches run them directly. Both paths end in the permission callback, which calls
 * checkUserToken. That call sets the flag to false and opens MainActivity or LoginActivity after a
 * delay, depending on the result.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.dialog.ServiceAgreementDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyPermissions
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import kotlinx.android.synthetic.main.activity_logo.*

class LogoActivity : BaseAppActivity() {

    val mLoginModel = LoginModel()
    // Nullable and created on the first show, so repeated calls reuse one dialog instance.
    private var mServiceAgreementDialog: ServiceAgreementDialog? = null

    override fun initView(): Int {
        return R.layout.activity_logo
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        tvContent.text = "五星药师网 - v1.0.6"
    }

    override fun initData() {
        // The default of true means a missing key is treated as a first launch.
        if (SharedPreferencesManager.loadBoolean("FIRSTStart",true)){
            ServiceAgreementDialog()
        }else{
            // This block repeats the setup in the dialog's onStart, and the two copies must stay
            // in step. Umeng needs init before its other calls.
            UMConfigure.init(
                application,
                "YOUR_UMENG_APPKEY",
                "umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET")
            PlatformConfig.setQQZone("你的QQAPPID", "你的QQAppSecret")
            PlatformConfig.setSinaWeibo(
                "你的微博APPID", "你的微博APPSecret",
                "微博的后台配置回调地址"
            )

            // Requesting all these permissions at once gives one callback for the whole set. That
            // callback is the only route into checkUserToken.
            EasyPermissions.create(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO
            ).callback(callback).request(this)
        }
    }

    // FIRSTStart is cleared before the request, so the agreement counts as accepted even if the
    // token check fails. Neither branch finishes this activity; LoginActivity does that on its
    // side.
    fun checkUserToken() {
        SharedPreferencesManager.putBoolean("FIRSTStart",false)
        mLoginModel.checkUserToken(object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                // The 2000 ms delay is counted from when the response arrives, so the splash stays
                // visible for at least that long after the check.
                uiHandler.postDelayed({
                    startActivity(Intent(this@LogoActivity, MainActivity::class.java))
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }, 2000)
            }

            override fun onError(message: String) {
                uiHandler.postDelayed({
                    startActivity(Intent(this@LogoActivity, LoginActivity::class.java))
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }, 2000)
            }

        })
    }

    // This method takes no arguments, so the call with mContext below resolves to the dialog
    // class's constructor and not back to this method. Adding a Context parameter here would turn
    // that call into recursion.
    fun ServiceAgreementDialog() {
        if (mServiceAgreementDialog == null){
            mServiceAgreementDialog =  ServiceAgreementDialog(mContext)
        }
        // A new listener object is passed on every show, so the dialog's callbacks always report
        // to this activity.
        mServiceAgreementDialog?.showView(object : ServiceAgreementDialog.DialogEvent{
            override fun onCancel() {
                // Keeping FIRSTStart true means the dialog appears again on the next launch.
                // Closing the activity ends the flow without any SDK setup or permission request.
                SharedPreferencesManager.putBoolean("FIRSTStart",true)
                ActivityStackManager.instances.finish(this@LogoActivity)
            }

            // Accepting runs the same setup as a later launch. FIRSTStart is only set to false
            // later, in checkUserToken, after the permission callback.
            override fun onStart() {
                UMConfigure.init(
                    application,
                    "YOUR_UMENG_APPKEY",
                    "umeng",
                    UMConfigure.DEVICE_TYPE_PHONE,
                    ""
                )
                PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET")
                PlatformConfig.setQQZone("你的QQAPPID", "你的QQAppSecret")
                PlatformConfig.setSinaWeibo(
                    "你的微博APPID", "你的微博APPSecret",
                    "微博的后台配置回调地址"
                )

                EasyPermissions.create(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.RECORD_AUDIO
                ).callback(callback).request(this@LogoActivity)
            }

            override fun onServiceAgreement() {
                // The agreement and privacy texts open in their own activities. This activity is
                // not finished, so the user comes back to the dialog afterwards.
                startActivity(Intent(mContext, ServiceAgreementActivity::class.java))
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onPrivacyPolicy() {
                startActivity(Intent(mContext, PrivacyPolicyActivity::class.java))
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

        })
    }

    // The token check runs whether or not the permissions were granted
    private val callback: (Boolean) -> Unit = {
        checkUserToken()
    }

}
