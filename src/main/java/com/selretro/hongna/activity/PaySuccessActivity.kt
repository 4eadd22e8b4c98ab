/*
 * Shows a finished payment using only the intent, with no network call: the name and price extras
 * go into text views, and the url extra is loaded into ivImg.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * Opened by MainActivity on event 90009 (a pay notice): name, price and the shop image url.
 */
class PaySuccessActivity : BaseAppActivity() {

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        tvName.text = intent.getStringExtra("name")
        tvPrice.text = intent.getStringExtra("price")
        val options = RequestOptions().error(R.drawable.zhanwei3).dontAnimate()
        // If the image at url cannot be loaded, the zhanwei3 drawable is shown in its place.
        Glide.with(mContext).load(intent.getStringExtra("url")).apply(options).into(ivImg)
    }

    override fun initView(): Int = R.layout.activity_pay_success

}
