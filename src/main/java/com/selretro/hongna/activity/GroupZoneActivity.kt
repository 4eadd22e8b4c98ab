/*
 * Shows a pull-to-refresh list of group-zone items and opens a detail screen for the one tapped.
 * initData starts a refresh programmatically, and the refresh listener then calls queryData, which
 * fetches the list through HomeModel.getMakeIndex and replaces the adapter's contents. The adapter
 * is created in bindEvent and read by both the fetch callback and the click handler, so it must
 * exist before the first refresh completes.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GroupZoneAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.GroupZoneListEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.tools.refreshStyle
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.activity_group_zone.*

class GroupZoneActivity : BaseAppActivity() {

    private val mHomeModel = HomeModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_group_zone
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        ivReturn.setOnClickListener {

            ActivityStackManager.instances.finish(this)
        }

        // Pull-down refresh triggers the network reload; load-more has no paging behind it.
        refreshStyle(refreshLayout, true, false)
        refreshLayout!!.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                queryData()
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                // Ends the load-more gesture at once so the footer indicator does not stay
                // visible.
                refreshLayout?.finishLoadmore()
            }
        })

        mGroupZoneAdapter = GroupZoneAdapter(mContext, arrayListOf(), R.layout.adapter_group_zone)
        dataView.adapter = mGroupZoneAdapter
        // Positions come from the adapter's current data, so a tap always matches the most
        // recently loaded list.
        mGroupZoneAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Passes both the goods id and the entry's own id; the detail screen receives them
                // under the keys "goodsId" and "Id".
                startActivity(Intent(mContext, GroupZoneDetailsActivity::class.java).putExtra("goodsId", mGroupZoneAdapter.getItem(position).goods_id).putExtra("Id", mGroupZoneAdapter.getItem(position).id))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
    }

    private lateinit var mGroupZoneAdapter: GroupZoneAdapter

    private fun queryData() {

        mHomeModel.getMakeIndex(object : BaseCallback<GroupZoneListEntity> {
            override fun onSuccess(result: GroupZoneListEntity) {
                // The spinner is stopped on both success and error, so a failed request never
                // leaves the layout stuck refreshing.
                refreshLayout!!.finishRefreshing()
                // Replaces the whole list rather than appending to it, matching a full refresh.
                mGroupZoneAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                refreshLayout!!.finishRefreshing()
                EasyToast.DEFAULT.show(message)
            }

        })

    }

    override fun initData() {

        // Fires the listener's onRefresh, so the first load goes through the same queryData path
        // as a manual pull.
        refreshLayout.startRefresh()

    }

}
