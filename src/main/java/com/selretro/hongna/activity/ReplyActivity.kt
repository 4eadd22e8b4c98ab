/*
 * Loads the user's message replies once and shows them in a vertical list. initData calls
 * getMessageReply, which shows a loading indicator, asks PersonalModel for the replies and hands
 * result.data to the adapter built in bindEvent.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.ReplyAdapter
import com.selretro.hongna.bean.ReplyEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_reply.*

class ReplyActivity : BaseAppActivity() {
    // Created in bindEvent and filled by the reply callback, which assumes bindEvent has already
    // run.
    private lateinit var mReplyAdapter: ReplyAdapter
    val mPersonalModel: PersonalModel = PersonalModel()
    override fun initView(): Int {
        return R.layout.activity_reply
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initData() {
        getMessageReply()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        mReplyAdapter = ReplyAdapter(mContext, arrayListOf(), R.layout.adapter_reply)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mReplyAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        val itemAnimator: RecyclerView.ItemAnimator? = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration keeps changed rows from cross-fading when the adapter
            // refreshes them.
            itemAnimator.changeDuration = 0
        }
    }

    // Both callbacks cancel the loading indicator, so it is dismissed whether the request succeeds
    // or fails. An error only shows a toast and leaves the list as it was.
    fun getMessageReply(){
        showLoadingProgress("")
        mPersonalModel.getMessageReply(object : BaseCallback<ReplyEntity> {
            override fun onSuccess(result: ReplyEntity) {
                cancelLoadingProgress()
                // Requires result.data to be non-null; a null list throws here.
                mReplyAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
