/*
 * Shows the privacy policy layout. It loads no data, and its back button is handled by the shared
 * ServiceAgreementClickListener instead of a listener of its own.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class PrivacyPolicyActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_privacy_policy

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener(ServiceAgreementClickListener)
    }

    override fun initData() {
    }
}
