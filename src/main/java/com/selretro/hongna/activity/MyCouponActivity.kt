/*
 * Lets the user pick a coupon for an order and claim new ones, and returns the choice to the
 * caller as a result code. Two lists share the screen under a two-tab TabLayout: tab 0 shows owned
 * coupons in mRecyclerView, and tab 1 shows claimable ones in rvNotYet. Each tab selection hides
 * the other list and reloads its own from the server. Choosing an owned coupon checks it against
 * the order price from the intent before returning IPRICE with the coupon. The not-use button
 * returns DONOTUSE.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.NotYetCouponAdapter
import com.selretro.hongna.adapter.YetCouponAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.CouponIssueListEntity
import com.selretro.hongna.bean.MyCouponEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_my_coupon.*

/**
 * 选择优惠券: my coupons for the order price in the "price" extra, and the coupons to claim.
 */
class MyCouponActivity : BaseAppActivity() {
    companion object {
        // Result codes read by ConfirmOrderActivity (IPRICE: a coupon was chosen, DONOTUSE: none).
        val IPRICE: Int = 1002
        val DONOTUSE: Int = 1003
    }

    private lateinit var mYetCouponAdapter: YetCouponAdapter
    private lateinit var mNotYetCouponAdapter: NotYetCouponAdapter
    val mGoCarModel = GoCarModel()
    val mHomeModel = HomeModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_my_coupon
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        tvNotUse.setOnClickListener {
            // An empty Intent is still passed, so the caller receives a data Intent that carries
            // no coupon extra.
            setResult(DONOTUSE, Intent())
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        // A missing extra gives 0.0, which fails the check for every coupon with a positive
        // minimum.
        val price = intent.getDoubleExtra("price", 0.0)
        mYetCouponAdapter = YetCouponAdapter(mContext, arrayListOf(), R.layout.adapter_yet_coupon)
        mYetCouponAdapter.setOnItemBtnClickListener(object : YetCouponAdapter.BtnClickListener {
            override fun onItemUseClick(view: View, position: Int) {
                val bean = mYetCouponAdapter.getItem(position)
                // A price equal to the minimum passes. For example, a 100.0 order may use a coupon
                // whose use_min_price is 100.
                if (price < bean.use_min_price) {
                    EasyToast.DEFAULT.show("订单金额未满" + bean.use_min_price + "元，不可使用")
                } else {
                    // The bean goes back whole through putExtra, so it travels as a Serializable
                    // or Parcelable extra under "coupon".
                    setResult(IPRICE, Intent().putExtra("coupon", bean))
                    ActivityStackManager.instances.finish(this@MyCouponActivity)
                }
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mYetCouponAdapter
        mRecyclerView.itemAnimator?.changeDuration = 0

        mNotYetCouponAdapter = NotYetCouponAdapter(mContext, arrayListOf(), R.layout.adapter_not_yet_coupon)
        mNotYetCouponAdapter.setOnItemBtnClickListener(object : NotYetCouponAdapter.BtnClickListener {
            override fun onItemReceiveClick(view: View, position: Int) {
                // Claiming sends only the coupon id; the claimable list is reloaded after success.
                getCoupon(mNotYetCouponAdapter.getItem(position).id.toString())
            }
        })
        rvNotYet.layoutManager = LinearLayoutManager(mContext)
        rvNotYet.adapter = mNotYetCouponAdapter
        rvNotYet.itemAnimator?.changeDuration = 0
        // Must run after both adapters are set. Adding the first tab fires onTabSelected, which
        // loads data into mYetCouponAdapter.
        mTabLayouts()
    }

    fun mTabLayouts() {
        // Adding the first tab to the empty TabLayout selects it, which loads my coupons.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each switch to a tab makes a fresh request, while reselecting the current tab
                // does nothing. Any position other than 0 or 1 is ignored.
                when (tab?.position) {
                    0 -> {
                        mRecyclerView.visibility = View.VISIBLE
                        rvNotYet.visibility = View.GONE
                        getUserCouponList()
                    }
                    1 -> {
                        mRecyclerView.visibility = View.GONE
                        rvNotYet.visibility = View.VISIBLE
                        getCouponIssueList()
                    }
                }
            }
        })
        // The order of these two calls fixes the tab positions that onTabSelected checks: owned
        // coupons at 0, claimable at 1.
        mTabLayout.addTab(mTabLayout.newTab().setText("我的优惠券"))
        mTabLayout.addTab(mTabLayout.newTab().setText("领取优惠券"))
    }

    fun getUserCouponList() {
        showLoadingProgress("正在获取")
        // Coupon type "1" is the online coupons (CouponActivity's first tab).
        mGoCarModel.getUserCouponList("1", object : BaseCallback<MyCouponEntity> {
            override fun onSuccess(result: MyCouponEntity) {
                cancelLoadingProgress()
                mYetCouponAdapter.updateData(result.data ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getCouponIssueList() {
        showLoadingProgress("正在获取")
        mHomeModel.getCouponIssueList(object : BaseCallback<CouponIssueListEntity> {
            override fun onSuccess(result: CouponIssueListEntity) {
                cancelLoadingProgress()
                mNotYetCouponAdapter.updateData(result.data ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getCoupon(couponId: String) {
        showLoadingProgress("正在领取")
        mHomeModel.getCoupon(couponId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Reloads the claimable list to show the server's new state. Owned coupons refresh
                // only when tab 0 is selected again.
                getCouponIssueList()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
