/*
 * Shows the service agreement layout with no data to load. Its back button gets the same
 * ServiceAgreementClickListener that PrivacyPolicyActivity uses.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import kotlinx.android.synthetic.main.activity_service_agreement.*

class ServiceAgreementActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_service_agreement

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener(ServiceAgreementClickListener)
    }

    override fun initData() {
    }
}
