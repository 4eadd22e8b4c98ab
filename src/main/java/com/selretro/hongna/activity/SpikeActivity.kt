/*
 * Shows flash-sale goods by time slot: a horizontal row of slots on top and a paged goods list
 * below. getSeckillCate loads the slots, selects the first running one and loads page 1 for it.
 * Tapping another slot selects it and reloads page 1. Scrolling to the bottom loads the next page
 * while page is below lastPage, and the loading flag keeps this from firing twice. mLabel is the
 * selected slot, and replies for any other slot are dropped.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.SpikeGoodsAdapter
import com.selretro.hongna.adapter.SpikeTimeAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.LimitLabel
import com.selretro.hongna.bean.SpikeGoodsEntity
import com.selretro.hongna.bean.SpikeListEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_spike.*

/**
 * 限时秒杀
 */
class SpikeActivity : BaseAppActivity() {

    private val mHomeModel = HomeModel()
    private lateinit var mSpikeTimeAdapter: SpikeTimeAdapter
    private lateinit var mSpikeGoodsAdapter: SpikeGoodsAdapter
    // Null until the slots load; getSeckill and the goods click both do nothing while it is null.
    private var mLabel: LimitLabel? = null
    private var page = 1
    private var lastPage = 1
    private var loading = false

    override fun initView(): Int = R.layout.activity_spike

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mSpikeTimeAdapter = SpikeTimeAdapter(mContext, arrayListOf(), R.layout.adapter_spike_time)
        mSpikeTimeAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                mLabel = mSpikeTimeAdapter.select(position)
                // A tap does not check loading, so it can start while an earlier page request is
                // still pending. If the slot changed, the slot check in getSeckill drops the older
                // reply.
                getSeckill(1)
            }
        })
        rvTime.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvTime.adapter = mSpikeTimeAdapter

        mSpikeGoodsAdapter = SpikeGoodsAdapter(mContext, arrayListOf(), R.layout.adapter_spike_goods)
        mSpikeGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val label = mLabel ?: return
                // type 2 shows the seckill price; limit is the end time of a running slot for the countdown
                startActivity(Intent(mContext, ProductDetailsActivity::class.java)
                    .putExtra("goodId", mSpikeGoodsAdapter.getItem(position).goods_id)
                    .putExtra("limit", if (label.enable()) label.end_time else 0L)
                    .putExtra("type", 2))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mSpikeGoodsAdapter
        // A change duration of zero stops changed rows from cross-fading when the adapter updates
        // them.
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: on page 1 of 3, a downward scroll that reaches the bottom loads page 2. On
            // page 3 of 3, nothing more is requested.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滑到底部加载下一页
                if (dy > 0 && !loading && page < lastPage && !recyclerView.canScrollVertically(1)) {
                    getSeckill(page + 1)
                }
            }
        })
    }

    override fun initData() {
        getSeckillCate()
    }

    fun getSeckillCate() {
        showLoadingProgress("正在获取")
        mHomeModel.getSeckillCate(object : BaseCallback<SpikeListEntity> {
            override fun onSuccess(result: SpikeListEntity) {
                cancelLoadingProgress()
                val list = result.data?.data ?: arrayListOf()
                mSpikeTimeAdapter.updateData(list)
                if (list.isNotEmpty()) {
                    // 默认选中进行中的场次
                    val index = maxOf(list.indexOfFirst { it.enable() }, 0)
                    mLabel = mSpikeTimeAdapter.select(index)
                    rvTime.scrollToPosition(index)
                    getSeckill(1)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getSeckill(page: Int) {
        val label = mLabel ?: return
        loading = true
        showLoadingProgress("正在获取")
        mHomeModel.getSeckill(label.id, page, object : BaseCallback<SpikeGoodsEntity> {
            override fun onSuccess(result: SpikeGoodsEntity) {
                cancelLoadingProgress()
                // loading is cleared before the slot check, so a dropped reply still frees the
                // scroll listener.
                loading = false
                // A reply for a slot that is no longer selected is dropped.
                if (label != mLabel) return
                // The qualifier is needed because the parameter shadows the field. The field is
                // set only on success, so a failed page-2 request leaves page at 1 and the next
                // scroll asks for page 2 again.
                this@SpikeActivity.page = page
                // A missing last_page counts as 1, which stops further paging.
                lastPage = result.data?.last_page ?: 1
                val list = result.data?.data?.toMutableList() ?: arrayListOf()
                // Page 1 replaces the list, and later pages are added to its end. The slot's
                // enable state is passed to the adapter with them.
                if (page == 1) {
                    mSpikeGoodsAdapter.refresh(list, label.enable())
                } else {
                    mSpikeGoodsAdapter.append(list, label.enable())
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                loading = false
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
