/*
 * Settings screen that links to password editing and the about page, and handles logout through a
 * confirmation dialog. Each link starts its activity and then applies the same slide animation
 * pair. Confirming the dialog ends the session and opens the login screen; cancelling does
 * nothing.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager

class SettingActivity : BaseAppActivity() {
    /**
     * Built on the first showDialog call and reused afterwards; each call passes a fresh
     * DialogEvent to showView.
     */
    private var mBtnDialog: BtnDialog? = null
    override fun initView(): Int {
        return R.layout.activity_setting
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        findViewById<TextView>(R.id.tvEditPwd).setOnClickListener {
            startActivity(Intent(mContext, EditPasswordActivity::class.java))
            mContext.overridePendingTransition(
                R.anim.move_right_in_activity,
                R.anim.move_left_out_activity
            )
        }
        findViewById<TextView>(R.id.tvAbout).setOnClickListener {
            startActivity(Intent(mContext, AboutActivity::class.java))
            mContext.overridePendingTransition(
                R.anim.move_right_in_activity,
                R.anim.move_left_out_activity
            )
        }
        findViewById<TextView>(R.id.tvOut).setOnClickListener {
            showDialog("确定退出吗？")
        }
    }

    fun showDialog(text: String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                // This runs before LoginActivity is started, so the new login screen is not among
                // the activities this call is asked to finish.
                ActivityStackManager.instances.finishAll()
                // The saved TOKEN is overwritten before the login screen opens.
                SharedPreferencesManager.putString("TOKEN", "")
                startActivity(
                    Intent(
                        mContext,
                        LoginActivity::class.java
                    )
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onCancel() {

            }

        })
    }
}
