/*
 * Shows the app's label and the installed versionName; the back arrow finishes the screen through
 * ActivityStackManager.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_about.*

/**
 * Opened from SettingActivity: the app's name and the installed version.
 */
class AboutActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_about

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        tvAppName.text = applicationInfo.loadLabel(packageManager)
        // Flags 0 are enough to read versionName, which is shown after the fixed prefix.
        tvVersion.text = "版本号：v${packageManager.getPackageInfo(packageName, 0).versionName}"
    }
}
