/*
 * Lists the user's coupons in a RecyclerView, split over two tabs. initData builds the adapter
 * with an empty list and then sets up the tabs. Each tab selection asks GoCarModel for coupons of
 * type "1" or "2", and the reply replaces the adapter's data. Pressing use on a coupon posts an
 * EventBean with code 90007 on the default EventBus and closes this screen.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.YetCouponAdapter
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.MyCouponEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.actitvty_coupon.*
import org.greenrobot.eventbus.EventBus

class CouponActivity : BaseAppActivity() {

    override fun initStatusBar() {
        statusBarColorForImageView()
    }
    /**
     * Created in initData before the tabs are built, because the first tab selection already loads
     * data into it.
     */
    private lateinit var mYetCouponAdapter: YetCouponAdapter

    override fun initView(): Int {
        return R.layout.actitvty_coupon
    }

    override fun initData() {
        mYetCouponAdapter = YetCouponAdapter(mContext, arrayListOf(), R.layout.adapter_yet_coupon)
        mYetCouponAdapter.setOnItemBtnClickListener(object : YetCouponAdapter.BtnClickListener{
            override fun onItemUseClick(view: View, position: Int) {
                EventBus.getDefault().post(EventBean(90007,""))
                ActivityStackManager.instances.finish(this@CouponActivity)
            }

        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mYetCouponAdapter
        // Nested scrolling is turned off and change animations take no time, so a refreshed list
        // shows at once.
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration = 0
        mTabLayouts()

    }

    fun mTabLayouts() {
        val tabList = arrayListOf<String>()
        tabList.add("线上")
        tabList.add("线下")
        // The listener is added before any tab exists. Adding the first tab to the empty layout
        // therefore selects it and fires onTabSelected, which loads type "1". The later select()
        // on tab 0 is then a reselect and does nothing.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Dropping the custom view returns the tab to its plain text title.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

                val inflater = LayoutInflater.from(mContext)
                val inflaterView: View = inflater.inflate(R.layout.tab_iterm, null)
                val tvTab: TextView = inflaterView.findViewById<TextView>(R.id.tv_tab)
                tab?.let {
                    tvTab.text = tabList[it.position]
                    tab.customView = tvTab
                }

                // Position 0 requests coupon type "1" and position 1 requests type "2"; any other
                // position loads nothing.
                when(tab?.position){
                    0 -> {
                        getUserCouponList("1")
                    }
                    1 -> {
                        getUserCouponList("2")
                    }

                }


            }

        })
        tabList.forEach { tabName ->
            mTabLayout.addTab(mTabLayout.newTab().setText(tabName))
        }
        mTabLayout.getTabAt(0)?.select()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    val mGoCarModel = GoCarModel()
    fun getUserCouponList(couponType: String){
        // The progress dialog is cancelled in both the success and the error callback.
        showLoadingProgress("正在获取")
        mGoCarModel.getUserCouponList(couponType,object : BaseCallback<MyCouponEntity>{
            override fun onSuccess(result: MyCouponEntity) {
                cancelLoadingProgress()
                mYetCouponAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

}
