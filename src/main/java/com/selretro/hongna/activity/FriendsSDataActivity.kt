/*
 * Displays a friends list handed in by the caller, with no network request. bindEvent attaches an
 * empty adapter, and initData fills it from the serializable intent extra "list".
 */
package com.selretro.hongna.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.FriendsDataAdapter
import com.selretro.hongna.bean.MyFriendsEntity
import com.selretro.hongna.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_friends_data.*

class FriendsSDataActivity : BaseAppActivity() {

    private lateinit var mFriendsDataAdapter: FriendsDataAdapter

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_friends_data
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        // Created empty; initData supplies the rows.
        mFriendsDataAdapter = FriendsDataAdapter(mContext, ArrayList(), R.layout.adapter_friends_data)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mFriendsDataAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // The unchecked cast throws if "list" is missing or is not a list, and element types are
        // not checked here.
        mFriendsDataAdapter.updateData(intent.getSerializableExtra("list") as MutableList<MyFriendsEntity.DataBean.FListBean>)
    }

}
