/*
 * Shows one of three account ledgers, chosen by the "type" intent extra. The values "0", "1" and
 * "2" pick the header labels in initData and, on every tab switch, which PersonalModel log request
 * runs. bindEvent builds the adapter and list before mTabLayouts adds the three filter tabs,
 * because selecting a tab issues a request whose success callback writes into mGoldCountAdapter.
 * The selected tab's position is sent as the request's type string, and each reply is handed to
 * the adapter. A loading dialog is shown before each request and dismissed in both callbacks.
 */
package com.selretro.hongna.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GoldCountAdapter
import com.selretro.hongna.bean.GoldCountEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_gold_count.*

import java.util.ArrayList

class GoldCountActivity : BaseAppActivity() {

    /**
     * Assigned in bindEvent. The tab listener's requests write into it, so it must exist before
     * mTabLayouts runs.
     */
    private lateinit var mGoldCountAdapter: GoldCountAdapter
    val mPersonalModel=PersonalModel()


    override fun initView(): Int {
        return R.layout.activity_gold_count
    }

    override fun initData() {
        // A missing or unknown type leaves the header untouched, and the tab listener then issues
        // no request either, so the list stays empty. The amount text is shown exactly as passed
        // in the "money" extra.
        when (intent.getStringExtra("type")) {
            "0" -> {
                tvTitle.text = "我的积分"
                tvName.text = "积分（个）"
                tvMoney.text = intent.getStringExtra("money")
            }
            "1" -> {
                tvTitle.text = "我的余额"
                tvName.text = "余额（元）"
                tvMoney.text = intent.getStringExtra("money")
            }
            "2" -> {
                tvTitle.text = "我的银豆"
                tvName.text = "银豆（个）"
                tvMoney.text = intent.getStringExtra("money")
            }
        }
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener{
            ActivityStackManager.instances.finish(this)
        }

        mGoldCountAdapter = GoldCountAdapter(
            mContext, ArrayList(), R.layout.adapter_gold_count
        )
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mGoldCountAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A zero change duration makes item change animations finish at once when updateData
        // refreshes rows.
        mRecyclerView.itemAnimator?.changeDuration=0
        mTabLayouts()
    }


    fun mTabLayouts(){
        //标签标题
        var dataList: MutableList<String> = ArrayList()
        dataList.add("全 部")
        dataList.add("收 入")
        dataList.add("支 出")
        mTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {}
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // The tab position becomes the filter string, so tab 1 (收 入) sends "1". A null tab
                // would send the text "null".
                when (intent.getStringExtra("type")) {
                    "0" -> getGoldLog(p0?.position.toString())
                    "1" -> getMoneyLog(p0?.position.toString())
                    "2" -> getIntegralLog(p0?.position.toString())
                }
            }
            // Drops any custom view from the tab being left. The tabs here are text-only.
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                p0?.customView = null
            }
        })

        //进行循环遍历,创建子标题
        for (i in dataList.indices) {
            mTabLayout.addTab(
                mTabLayout.newTab().setText(
                    dataList[i]
                )
            )
        }

        // The listener is registered before the tabs are added, so the first addTab already
        // selects tab 0 and fires onTabSelected. This explicit select then reaches
        // onTabReselected, which is empty, so only one initial load is issued.
        val tabAt = mTabLayout.getTabAt(0)
        if (tabAt != null) {
            tabAt.select()
        }
    }

    /**
     * 积分列表
     * */
    fun getGoldLog(type: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getGoldLog(type, object :
                BaseCallback<GoldCountEntity> {
            override fun onSuccess(result: GoldCountEntity) {
                cancelLoadingProgress()
                // Expects a non-null data list; the !! throws if the reply has none.
                mGoldCountAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                // On failure the dialog is still dismissed and the message toasted, and the rows
                // already shown stay in place.
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getMoneyLog(type: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getMoneyLog(type, object :
                BaseCallback<GoldCountEntity> {
            override fun onSuccess(result: GoldCountEntity) {
                cancelLoadingProgress()
                mGoldCountAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getIntegralLog(type: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getIntegralLog(type, object :
                BaseCallback<GoldCountEntity> {
            override fun onSuccess(result: GoldCountEntity) {
                cancelLoadingProgress()
                mGoldCountAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
