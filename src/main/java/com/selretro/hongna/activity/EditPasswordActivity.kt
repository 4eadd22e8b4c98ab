/*
 * Lets the user change their password. The submit button checks that all three fields are filled,
 * then sends them to PersonalModel. On success every activity on the stack is finished, the saved
 * TOKEN is overwritten and the login screen opens. On error the server message is only shown as a
 * toast and the screen stays open.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_edit_pwd.*

class EditPasswordActivity : BaseAppActivity() {

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_edit_pwd
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { ActivityStackManager.instances.finish(this) }

        tvSubmit.setOnClickListener {
            val oldPwd = etOldPwd.text.toString()
            val pwd = etPwd.text.toString()
            val rePwd = etRePwd.text.toString()

            // Checks run in order, so only the first empty field is reported. The new password and
            // its repeat are not compared here; both are sent to the server as they are.
            when {
                TextUtils.isEmpty(oldPwd) -> {
                    EasyToast.DEFAULT.show("请输入原密码")
                }
                TextUtils.isEmpty(pwd) -> {
                    EasyToast.DEFAULT.show("请输入新密码")
                }
                TextUtils.isEmpty(rePwd) -> {
                    EasyToast.DEFAULT.show("请再次输入新密码")
                }
                else -> {
                    getSaveMyPwd(oldPwd, pwd, rePwd)
                }
            }
        }
    }

    val mPersonalModel = PersonalModel()
    fun getSaveMyPwd(oldPwd: String, newPwd: String, newsPwd: String) {
        showLoadingProgress("正在修改")
        mPersonalModel.getSaveMyPwd(oldPwd, newPwd, newsPwd, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // The stack is cleared first so the login screen is not left on top of the screens
                // that were open before the change.
                ActivityStackManager.instances.finishAll()
                SharedPreferencesManager.putString("TOKEN", "")
                startActivity(Intent(mContext, LoginActivity::class.java))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }


        })
    }

}
