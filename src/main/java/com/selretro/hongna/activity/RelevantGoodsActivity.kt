/*
 * Shows a vertical list of goods recommended for one product and opens an item's detail screen
 * when it is tapped. initData reads the "goodId" extra and passes it with type "2" to
 * HomeModel.getRecommend. The success callback hands the returned list to the adapter that
 * bindEvent creates empty, so that adapter must exist before the response arrives. Request errors
 * only show a toast.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.RelevantGoodsAAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.RecommendEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_relevant_goods.*

class RelevantGoodsActivity : BaseAppActivity() {
    // Created in bindEvent and then used by both the item click listener and the network callback.
    private lateinit var mRelevantGoodsAAdapter: RelevantGoodsAAdapter
    val mHomeModel: HomeModel = HomeModel()
    override fun initView(): Int {
        return R.layout.activity_relevant_goods
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initData() {
        // getStringExtra may return null, but getRecommend takes a non-null String, so whoever
        // starts this screen must supply a "goodId" extra.
        val goodId = intent.getStringExtra("goodId")
        getRecommend(goodId, "2")
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mRelevantGoodsAAdapter =
            RelevantGoodsAAdapter(mContext, arrayListOf(), R.layout.adapter_popular_products)
        mRelevantGoodsAAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The detail screen gets the id of the item at the tapped position, along with
                // fixed extras limit 0 and type 1.
                startActivity(
                    Intent(
                        mContext,
                        ProductDetailsActivity::class.java
                    ).putExtra("goodId", mRelevantGoodsAAdapter.getItem(position).id)
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mRelevantGoodsAAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        val itemAnimator: RecyclerView.ItemAnimator? = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration keeps changed rows from cross-fading when the adapter
            // refreshes them.
            itemAnimator.changeDuration = 0
        }
    }

    fun getRecommend(goodId: String, type: String) {
        mHomeModel.getRecommend(goodId, type, object : BaseCallback<BaseResponse<List<RecommendEntity>>> {
            override fun onSuccess(result: BaseResponse<List<RecommendEntity>>) {
                // Null data leaves the adapter's current contents untouched.
                result.data?.let {
                    mRelevantGoodsAAdapter.updateData(it)
                }
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
