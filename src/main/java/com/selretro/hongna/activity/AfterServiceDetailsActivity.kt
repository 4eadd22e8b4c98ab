/*
 * Shows one after-sales record. It reads the id and orderno extras that AfterServiceActivity puts
 * in, shows the order number at once, then fetches the record by id. Only the record's goods list
 * is displayed, through AfterServiceDetailsAdapter.
 */
package com.selretro.hongna.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.AfterServiceDetailsAdapter
import com.selretro.hongna.bean.AfterServiceDetailsEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

import kotlinx.android.synthetic.main.activity_after_service_details.*

/**
 * 售后详情
 */
class AfterServiceDetailsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    private lateinit var mAfterServiceDetailsAdapter: AfterServiceDetailsAdapter

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_after_service_details

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        // Starts empty; initData's request fills it.
        mAfterServiceDetailsAdapter =
            AfterServiceDetailsAdapter(mContext, arrayListOf(), R.layout.adapter_after_service_details)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mAfterServiceDetailsAdapter
    }

    override fun initData() {
        tvTitle.text = "售后详情"
        // If the extra is missing, string concatenation shows "null" after the prefix.
        tvOrderNo.text = "订单编号:" + intent.getStringExtra("orderno")
        // A missing id extra becomes the text "null" through toString and is sent as such.
        getExplainInfo(intent.getStringExtra("id").toString())
    }

    fun getExplainInfo(recordId: String) {
        showLoadingProgress("正在加载")
        mPersonalModel.getExplainInfo(recordId, object : BaseCallback<AfterServiceDetailsEntity> {
            override fun onSuccess(result: AfterServiceDetailsEntity) {
                cancelLoadingProgress()
                // A null data or goods_list shows an empty list.
                mAfterServiceDetailsAdapter.updateData(result.data?.goods_list ?: arrayListOf())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                // On failure the list stays empty and the message is toasted.
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
