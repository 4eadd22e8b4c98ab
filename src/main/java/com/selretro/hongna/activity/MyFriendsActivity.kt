/*
 * Shows the user's team counts and hands the friend list to FriendsSDataActivity. initData sends
 * one request. Its reply fills the three count views and replaces mList, which the friends row
 * passes on as an intent extra.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.MyFriendsEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_my_friends.*

/**
 * 我的好友：团队人数，好友列表
 */
class MyFriendsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    // Starts empty. Tapping the row before the reply arrives, or after an error, opens the next
    // screen with an empty list.
    private var mList: ArrayList<MyFriendsEntity.DataBean.FListBean> = ArrayList()

    override fun initView(): Int {
        return R.layout.activity_my_friends
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        llFriends.setOnClickListener {
            startActivity(Intent(mContext, FriendsSDataActivity::class.java).putExtra("list", mList))
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
    }

    override fun initData() {
        getMyTeam()
    }

    fun getMyTeam() {
        showLoadingProgress("正在加载")
        mPersonalModel.getMyTeam(object : BaseCallback<MyFriendsEntity> {
            override fun onSuccess(result: MyFriendsEntity) {
                cancelLoadingProgress()
                // A null data object or a null field shows "0" rather than blank text.
                tvTCount.text = result.data?.t_count ?: "0"
                tvFCount.text = result.data?.f_count ?: "0"
                tvFsCount.text = result.data?.fs_count ?: "0"
                // Wrapped in a new ArrayList to match the field type, which putExtra sends as a
                // Serializable. A null f_list becomes empty.
                mList = ArrayList(result.data?.f_list ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
