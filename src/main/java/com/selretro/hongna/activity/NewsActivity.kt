/*
 * Shows the user's message list. bindEvent puts an empty NewsAdapter on the RecyclerView, and
 * initData asks HomeModel for the messages and puts them into that adapter. The reply callback
 * uses the lateinit adapter, so bindEvent must run before a reply from initData's request can
 * arrive. The loading dialog opened before the request is closed on both success and error.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.NewsAdapter
import com.selretro.hongna.bean.HomeMsgEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_news.*

/**
 * 消息
 */
class NewsActivity : BaseAppActivity() {

    private val mHomeModel = HomeModel()
    private lateinit var mNewsAdapter: NewsAdapter

    override fun initView(): Int = R.layout.activity_news

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mNewsAdapter = NewsAdapter(mContext, arrayListOf(), R.layout.adapter_news)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mNewsAdapter
    }

    override fun initData() {
        getUserMsg()
    }

    fun getUserMsg() {
        showLoadingProgress("正在获取")
        mHomeModel.getUserMsg(object : BaseCallback<HomeMsgEntity> {
            override fun onSuccess(result: HomeMsgEntity) {
                cancelLoadingProgress()
                // A null data field clears the list instead of keeping the old rows.
                mNewsAdapter.updateData(result.data ?: arrayListOf())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
