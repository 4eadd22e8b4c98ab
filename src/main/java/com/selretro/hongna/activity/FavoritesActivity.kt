/*
 * Shows the user's favorited goods as a vertical list and opens the product detail screen for a
 * tapped item. bindEvent attaches an adapter holding an empty list, then initData loads the
 * favorites through PersonalModel. On success the adapter's data is replaced, on failure the error
 * is shown as a toast, and the loading indicator is cancelled either way.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.FavoritesAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.FavoritesEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.actvity_favorites.*

class FavoritesActivity : BaseAppActivity() {

    private lateinit var mFavoritesAdapter: FavoritesAdapter
    val mPersonalModel = PersonalModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.actvity_favorites
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mFavoritesAdapter = FavoritesAdapter(mContext, ArrayList(), R.layout.adapter_thirdlv_goods1)
        mFavoritesAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Passes the tapped item's id as a String, plus the Int extras limit 0 and type 1,
                // to ProductDetailsActivity.
                startActivity(Intent(mContext, ProductDetailsActivity::class.java)
                    .putExtra("goodId", mFavoritesAdapter.getItem(position).id.toString())
                    .putExtra("limit", 0)
                    .putExtra("type", 1))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mFavoritesAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A zero change duration makes item updates redraw without the change animation.
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        getUserCollectList()
    }


    // Uses mFavoritesAdapter, so bindEvent must have run first or the lateinit access throws.
    fun getUserCollectList() {
        showLoadingProgress("")
        mPersonalModel.getUserCollectList(object : BaseCallback<FavoritesEntity> {
            override fun onSuccess(result: FavoritesEntity) {
                cancelLoadingProgress()
                // The !! throws if the response carries null data, after the loading indicator has
                // already been cancelled.
                mFavoritesAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


}
