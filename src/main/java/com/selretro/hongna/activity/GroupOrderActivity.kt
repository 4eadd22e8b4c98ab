/*
 * Lists group-buy orders filtered by a row of tabs, loading each filter's data from PersonalModel
 * into a GroupOrderAdapter. bindEvent registers with EventBus, builds the adapter and its item
 * button callbacks, attaches it to the RecyclerView, and only then builds the tabs, whose
 * selection starts the first load. The selected type code is kept in iType, so later reloads after
 * a cancel or a type 90012 event reload the same filter. The EventBus registration in bindEvent is
 * undone in onDestroy.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GroupOrderAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.GroupOrderEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

import kotlinx.android.synthetic.main.actitvty_group_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupOrderActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    /**
     * Holds the server type code of the selected tab, and is empty until a tab is first selected.
     */
    var iType:String = ""

    private lateinit var mGroupOrderAdapter: GroupOrderAdapter

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.actitvty_group_order

    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        // The adapter starts with an empty list and must exist before msTabLayouts runs, since
        // selecting a tab calls getSemakeOrder, which updates it.
        mGroupOrderAdapter = GroupOrderAdapter(mContext, ArrayList(),R.layout.adapter_group_order)
        mGroupOrderAdapter.setOnItemBtnClickListener(object :
            GroupOrderAdapter.BtnClickListener {
            override fun onItemClickDetails(view: View, position: Int) {
                startActivity(
                    Intent(mContext, GroupOrderDetailsActivity::class.java)
                        .putExtra("data", mGroupOrderAdapter.getItem(position))
                )
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            override fun onItemClickCancel(view: View, position: Int) {
                val item = mGroupOrderAdapter.getItem(position)
                // A cancel request is sent only when the item has an order_id.
                item.order_id?.let { getMakeDeMake(it) }
            }

            override fun onItemClickComment(view: View, position: Int) {
                val mBean =  mGroupOrderAdapter.getItem(position)
                // The evaluation screen gets the image url with a host prefix, the item's order
                // field as the goods name, and order_id as a string.
                startActivity(
                    Intent(mContext, GroupEvaluationActivity::class.java)
                        .putExtra("url", "http://app.shop.example" + mBean.goods_img)
                        .putExtra("goodsName", mBean.order?:"")
                        .putExtra("orderId", mBean.order_id.toString())
                )
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mGroupOrderAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A change duration of 0 makes item updates redraw without a change animation.
        mRecyclerView.itemAnimator?.changeDuration = 0
        msTabLayouts()
    }


    /**
     * 切换列表显示
     */
    fun msTabLayouts(){
        val titles: MutableList<String> = ArrayList()
        titles.add(" 全部 ")
        titles.add("拼团中")
        titles.add("拼成功")
        titles.add("拼失败")
        titles.add("去评价")
        // The listener is attached before any tab is added, so the first addTab, which selects the
        // first tab of an empty TabLayout, already triggers the type 8 load. The select call at
        // the end then only reaches the empty onTabReselected.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions map to type codes as 0 to 8, 1 to 1, 2 to 2, 3 to 3 and 4 to 6. A
                // null tab, or any other position, leaves iType unchanged and loads nothing.
                val position = tab?.position
                if (position == 0) {
                    iType = "8"
                    getSemakeOrder(iType)
                } else if (position == 1) {
                    iType = "1"
                    getSemakeOrder(iType)
                } else if (position == 2) {
                    iType = "2"
                    getSemakeOrder(iType)
                } else if (position == 3) {
                    iType = "3"
                    getSemakeOrder(iType)
                } else if (position == 4) {
                    iType = "6"
                    getSemakeOrder(iType)
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {}

            override fun onTabReselected(p0: TabLayout.Tab?) {}

        })
        for (i in titles){
            mTabLayout.addTab(mTabLayout.newTab().setText(i))
        }
        mTabLayout.getTabAt(0)?.select()
    }
    /**
     * 拼团订单列表
     * type    订单状态 8全部1拼团中2拼成功3拼失败6去评价
     */
    fun getSemakeOrder(type:String){
        showLoadingProgress("")
        mPersonalModel.getSemakeOrder(type,object :BaseCallback<GroupOrderEntity>{
            override fun onSuccess(result: GroupOrderEntity) {
                cancelLoadingProgress()
                // The response list replaces everything the adapter showed before.
                mGroupOrderAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun initData() {

    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        // Other event types are ignored; the reload uses the filter of the currently selected tab.
        if (bean.eventType == 90012) {
            getSemakeOrder(iType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 取消拼团订单
     */
    fun getMakeDeMake(orderId:String) {
        showLoadingProgress("")
        mPersonalModel.getMakeDeMake(orderId,object :BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // After a successful cancel, the current filter is reloaded so the list matches
                // the server's state.
                getSemakeOrder(iType)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

}
