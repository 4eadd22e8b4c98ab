/*
 * Shows a points-mall screen with the user's name, phone and points balance, plus a two-column
 * grid of redeemable goods. The header values come from the launching intent, and the goods list
 * is fetched once in initData behind a loading dialog. Pull-to-refresh reloads only the user's
 * points, stores them in shared preferences and broadcasts an EventBus event. Opening a product
 * uses request code 1, and when that screen returns result code 1 the balance is fetched again.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.IntegralMallAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.IntegralMallEntity
import com.selretro.hongna.bean.PersonalEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.tools.refreshStyle
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.activity_integral_mall.*
import org.greenrobot.eventbus.EventBus

class IntegralMallActivity : BaseAppActivity() {

    /**
     * Shared by the goods fetch, the refresh listener and the result handler for their
     * PersonalModel calls.
     */
    val mPersonalModel = PersonalModel()

    private lateinit var mIntegralMallAdapter: IntegralMallAdapter

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_integral_mall
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        ivReturn.setOnClickListener {

            ActivityStackManager.instances.finish(this)
        }

        tvRecording.setOnClickListener {

            startActivity(Intent(mContext, RecordingActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        mIntegralMallAdapter = IntegralMallAdapter(mContext, arrayListOf(), R.layout.adapter_integral)

        mIntegralMallAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivityForResult(Intent(mContext, IntegralMallDetailsActivity::class.java).putExtra("id", mIntegralMallAdapter.getItem(position).id), 1)
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })

        // Two columns, with nested scrolling turned off so the list does not take part in nested
        // scroll handling.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView.adapter = mIntegralMallAdapter
        mRecyclerView.setNestedScrollingEnabled(false)
        // A zero change duration stops the item-change animation, so rebinding an item does not
        // fade or flash it.
        mRecyclerView.itemAnimator?.setChangeDuration(0)
    }

    override fun initData() {

        // getStringExtra returns null for a missing key, and Kotlin's toString on a null String?
        // gives the text "null", which is then shown in the view.
        tvName.text = intent.getStringExtra("nickname").toString()
        tvPhone.text = intent.getStringExtra("phone").toString()
        tvIntegral.text = intent.getStringExtra("gold").toString()

        refreshStyle(refreshView, true, false)
        refreshView.setFloatRefresh(true)
        refreshView.setOnRefreshListener(RefreshListener())

        getIntegralGoods()
    }

    fun getIntegralGoods() {

        // Blocks the screen with a progress dialog; both callbacks dismiss it before doing
        // anything else.
        showLoadingProgress("正在获取")
        mPersonalModel.getIntegralGoods(object : BaseCallback<IntegralMallEntity> {
            override fun onSuccess(result: IntegralMallEntity) {
                cancelLoadingProgress()

                mIntegralMallAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * Pull-down refreshes the balance rather than the goods grid; the goods stay as first loaded.
     */
    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
            refreshLayout?.finishLoadmore()
        }

        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)

            mPersonalModel.getUserInfo(object : BaseCallback<PersonalEntity> {
                override fun onSuccess(result: PersonalEntity) {

                    // If data is null, the safe call makes gold null, so the view shows and the
                    // preference stores the text "null".
                    tvIntegral.text = result.data?.gold.toString()
                    SharedPreferencesManager.putString("integral", result.data?.gold.toString())
                    // Posts event code 90010 on the default bus so that other subscribers can
                    // react to the new balance.
                    EventBus.getDefault().post(EventBean(90010, ""))

                    // Finished only after the view, the preference and the event are updated.
                    refreshLayout?.finishRefreshing()
                }

                override fun onError(message: String) {
                    EasyToast.DEFAULT.show(message)
                    refreshLayout?.finishRefreshing()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    // Refreshes only the points label; unlike onRefresh, it neither writes the
                    // preference nor posts the event, and no other request or result code triggers
                    // anything.
                    1 -> {

                        mPersonalModel.getUserInfo(object : BaseCallback<PersonalEntity> {
                            override fun onSuccess(result: PersonalEntity) {

                                tvIntegral.text = result.data?.gold.toString()
                            }

                            override fun onError(message: String) {
                                EasyToast.DEFAULT.show(message)
                            }
                        })
                    }
                }
            }


        }
    }
}
