/*
 * Shows balance log entries. The title comes from the caller's "title" extra. initData loads the
 * log with type "1" through PersonalModel and hands the entries to AssetCountAdapter.
 */
package com.selretro.hongna.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.AssetCountAdapter
import com.selretro.hongna.bean.GoldCountEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_asset_breakdown.*

/**
 * 资产明细
 */
class AssetBreakdownlActivity : BaseAppActivity() {

    // Starts empty and is filled by getBalanceLog.
    private lateinit var mAssetCountAdapter: AssetCountAdapter
    val mPersonalModel = PersonalModel()

    override fun initView(): Int {
        return R.layout.activity_asset_breakdown
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mAssetCountAdapter = AssetCountAdapter(mContext, ArrayList(), R.layout.adapter_asset_count)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mAssetCountAdapter
        // A zero change duration means rows redraw without the change animation.
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // A missing extra leaves the title empty, because TextView shows null as empty text.
        tvTitle.text = intent.getStringExtra("title")
        // The caller asks for "收入明细": type "1" is income, as in GoldCountActivity's filter
        // ("0" all, "1" income, "2" expense).
        getBalanceLog("1")
    }

    fun getBalanceLog(type: String) {
        // The loading dialog stays up until the request succeeds or fails.
        showLoadingProgress("正在加载")
        mPersonalModel.getBalanceLog(type, object : BaseCallback<GoldCountEntity> {
            override fun onSuccess(result: GoldCountEntity) {
                cancelLoadingProgress()
                // A null data field shows an empty list.
                mAssetCountAdapter.updateData(result.data ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
