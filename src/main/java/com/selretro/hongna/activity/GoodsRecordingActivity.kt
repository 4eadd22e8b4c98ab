/*
 * Lists the user's exchange records, filtered by four tabs, and lets each row open its details or
 * confirm receipt. Selecting a tab stores its filter code in typeI and loads records through
 * PersonalModel, and the reply is handed to mGoodsRecordingAdapter. The adapter's button callbacks
 * either start GoodsRecordingDetailsActivity with the row id or send a confirmation request. A
 * successful confirmation reloads the list with the stored typeI, so the current tab refreshes.
 * The adapter is created and wired in bindEvent before mTabLayouts, since the first tab selection
 * already triggers a load that writes into it.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GoodsRecordingAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.GoodaTecordingEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_goods_recording.*

import java.util.ArrayList

class GoodsRecordingActivity : BaseAppActivity() {

    private lateinit var mGoodsRecordingAdapter: GoodsRecordingAdapter
    val mPersonalModel=PersonalModel()
    /**
     * Filter code of the selected tab, empty until the first selection. Confirming receipt reuses
     * it to reload the same tab.
     */
    var typeI=""


    override fun initView(): Int {
        return R.layout.activity_goods_recording
    }

    /**
     * Nothing is read from the intent; all content comes from the tab-driven requests.
     */
    override fun initData() {
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener{
            ActivityStackManager.instances.finish(this)
        }

        mGoodsRecordingAdapter = GoodsRecordingAdapter(
            mContext, ArrayList(), R.layout.adapter_goods_recording
        )
        mGoodsRecordingAdapter.setOnItemBtnClickListener(object: GoodsRecordingAdapter.BtnClickListener{
            override fun onItemClickDetails(view: View, position: Int) {
                // Passes the row's id as a string under "id", then plays the
                // move_right_in_activity / move_left_out_activity transition.
                startActivity(
                    Intent(mContext, GoodsRecordingDetailsActivity::class.java)
                        .putExtra("id",mGoodsRecordingAdapter.getItem(position).id.toString())
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onItemClickConfirmReceipt(view: View, position: Int) {
                // Sends the row's id. The list is reloaded only after the request succeeds.
                getExchangeStatueOrdre(mGoodsRecordingAdapter.getItem(position).id.toString())
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mGoodsRecordingAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration=0
        mTabLayouts()
    }


    fun mTabLayouts(){
        //标签标题
        var dataList: MutableList<String> = ArrayList()
        dataList.add(" 全部 ")
        dataList.add("待发货")
        dataList.add("待收货")
        dataList.add("已收货")
        mTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {}
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Tab positions map to codes. Position 0 (全部) sends "4", while positions 1, 2 and
                // 3 send their own position, so 待收货 at position 2 sends "2". A null tab or any
                // other position changes nothing.
                when (p0?.getPosition()) {
                    0 -> {
                        typeI = "4";
                        getExchageRecords(typeI)
                    }
                    1 -> {
                        typeI = "1";
                        getExchageRecords(typeI)
                    }
                    2 -> {
                        typeI = "2";
                        getExchageRecords(typeI)
                    }
                    3 -> {
                        typeI = "3";
                        getExchageRecords(typeI)
                    }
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
        // selects tab 0 and loads with "4". This explicit select then reaches the empty
        // onTabReselected, so no second request is made.
        val tabAt = mTabLayout.getTabAt(0)
        if (tabAt != null) {
            tabAt.select()
        }

    }

    /**
     * 兑换记录
     * */
    fun getExchageRecords(type: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getExchageRecords(type, object :
            BaseCallback<GoodaTecordingEntity> {
            override fun onSuccess(result: GoodaTecordingEntity) {
                cancelLoadingProgress()
                // Expects a non-null data list; the !! throws if the reply has none.
                mGoodsRecordingAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                // On failure the dialog is still dismissed and the message toasted, and the rows
                // already shown stay in place.
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 确认订单
     * */
    fun getExchangeStatueOrdre(integralId: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getExchangeStatueOrdre(integralId, object :
            BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // Reloads with the stored typeI so the current tab reflects the server's records
                // after confirmation. For example, on 待收货 (typeI "2") the list is fetched again
                // with "2".
                getExchageRecords(typeI)
            }
            override fun onError(message: String) {
                // A failed confirmation triggers no reload; the list keeps its current rows.
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

}
