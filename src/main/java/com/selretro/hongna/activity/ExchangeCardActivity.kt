/*
 * Hosts two exchange fragments under a two-tab TabLayout and swaps them with toggleFragment in the
 * R.id.middleFlt container that getContentId returns. initData shows the balance fragment, and the
 * tabs switch between the balance and goods fragments. A header button opens
 * GoodsRecordingActivity with a slide animation.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppChildActivity
import com.selretro.hongna.R
import com.selretro.hongna.fragment.ExchangeBalanceFragment
import com.selretro.hongna.fragment.ExchangeGoodsFragment
import com.selretro.hongna.manager.ActivityStackManager
import kotlinx.android.synthetic.main.ativity_exchange_card.*

class ExchangeCardActivity : BaseAppChildActivity() {


    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.ativity_exchange_card
    }

    override fun initData() {
        // Shown directly because the tabs are added before their listener. The first tab is
        // already selected when the listener arrives, so select() on it counts as a reselect,
        // which does nothing.
        toggleFragment(ExchangeBalanceFragment::class.java)
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvGoodsRecording.setOnClickListener {
            startActivity(Intent(mContext, GoodsRecordingActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        mTabLayouts()
    }

    fun mTabLayouts() {
        val tabList = arrayListOf<String>()
        tabList.add("兑换余额")
        tabList.add("兑换商品")
        tabList.forEach { tabName ->
            mTabLayout.addTab(mTabLayout.newTab().setText(tabName))
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clears any custom view. onTabSelected here never sets one, so this has no
                // visible effect.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

                when (tab?.position) {
                    0 -> {
                        toggleFragment(ExchangeBalanceFragment::class.java)
                    }
                    1 -> {
                        toggleFragment(ExchangeGoodsFragment::class.java)
                    }

                }


            }

        })
        mTabLayout.getTabAt(0)?.select()
    }

    override fun getContentId(): Int {
        return R.id.middleFlt
    }
}
