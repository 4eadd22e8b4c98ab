/*
 * Lists the user's after-sales records, fetched by getExplainList with the filter "all". Each row
 * offers four actions. Cancel and delete go through a shared BtnDialog confirmation, write opens
 * AfterServiceDialog for a tracking number, and details opens AfterServiceDetailsActivity. The
 * three change requests share reloadCallback, so after each success the server's message is
 * toasted and the whole list is fetched again. Each action uses the row's record id, read from the
 * adapter at the moment the action fires.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.AfterServiceAdapter
import com.selretro.hongna.bean.AfterSerViceEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.dialog.AfterServiceDialog
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

import kotlinx.android.synthetic.main.activity_after_service.*

/**
 * 售后服务
 */
class AfterServiceActivity : BaseAppActivity() {

    // One model instance serves every request made from this screen.
    val mPersonalModel = PersonalModel()
    private lateinit var mAfterServiceAdapter: AfterServiceAdapter
    // Both dialogs are created on first use and reused afterwards.
    private var mBtnDialog: BtnDialog? = null
    private var mAfterServiceDialog: AfterServiceDialog? = null

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int = R.layout.activity_after_service

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        mAfterServiceAdapter = AfterServiceAdapter(mContext, arrayListOf(), R.layout.adapter_after_service)
        mAfterServiceAdapter.setOnItemBtnClickListener(object : AfterServiceAdapter.BtnClickListener {
            override fun onItemClickCancel(view: View, position: Int) {
                // itype 1 routes to getCancel and itype 2 to getDelRecordOrder inside showDialog.
                showDialog("确定撤销售后申请？", position, 1)
            }

            override fun onItemClickDel(view: View, position: Int) {
                showDialog("确定删除该记录？", position, 2)
            }

            override fun onItemClickWrite(view: View, position: Int) {
                // The dialog's text becomes recordNo; the record id comes from the row at
                // position.
                if (mAfterServiceDialog == null) mAfterServiceDialog = AfterServiceDialog(mContext)
                mAfterServiceDialog?.showView(object : AfterServiceDialog.DialogEvent {
                    override fun onStart(text: String) {
                        // The record id is read when the user confirms, not when the row button is
                        // tapped.
                        getUserDocuments(text, mAfterServiceAdapter.getItem(position).id.toString())
                    }

                    override fun onCancel() {
                    }
                })
            }

            override fun onItemClickDetails(view: View, position: Int) {
                // Passes id and orderno as strings; AfterServiceDetailsActivity reads both extras
                // in initData.
                startActivity(
                    Intent(mContext, AfterServiceDetailsActivity::class.java)
                        .putExtra("id", mAfterServiceAdapter.getItem(position).id.toString())
                        .putExtra("orderno", mAfterServiceAdapter.getItem(position).orderno.toString())
                )
                // Slide-in from the right for the detail screen.
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mAfterServiceAdapter
        // A zero change duration means rows redraw without the change animation when the list
        // reloads.
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        tvTitle.text = "售后服务"
        getExplainList()
    }

    fun showDialog(text: String, position: Int, itype: Int) {
        if (mBtnDialog == null) mBtnDialog = BtnDialog(mContext)
        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onStart() {
                // The row is looked up only once the user confirms.
                val recordId = mAfterServiceAdapter.getItem(position).id.toString()
                // Any itype other than 1 or 2 confirms without sending anything.
                when (itype) {
                    1 -> getCancel(recordId)
                    2 -> getDelRecordOrder(recordId)
                }
            }

            override fun onCancel() {
            }
        })
    }

    //售后列表
    fun getExplainList() {
        // Blocks the screen until the list returns or fails.
        showLoadingProgress("正在加载")
        mPersonalModel.getExplainList("all", object : BaseCallback<AfterSerViceEntity> {
            override fun onSuccess(result: AfterSerViceEntity) {
                cancelLoadingProgress()
                // A null data field shows an empty list.
                mAfterServiceAdapter.updateData(result.data ?: arrayListOf())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Cancel, delete and the tracking number share this reply: the server's message, then the
     * list is reloaded.
     */
    private val reloadCallback = object : BaseCallback<CommonEntity> {
        // Used after cancel, delete or tracking-number submission; the reload shows each record's
        // new state.
        override fun onSuccess(result: CommonEntity) {
            cancelLoadingProgress()
            EasyToast.DEFAULT.show(result.msg)
            getExplainList()
        }

        override fun onError(message: String) {
            cancelLoadingProgress()
            EasyToast.DEFAULT.show(message)
        }
    }

    //撤销售后申请
    fun getCancel(recordId: String) {
        // The loading dialog shows with an empty title for the change requests.
        showLoadingProgress("")
        mPersonalModel.getCancel(recordId, reloadCallback)
    }

    //删除售后记录
    fun getDelRecordOrder(recordId: String) {
        showLoadingProgress("")
        mPersonalModel.getDelRecordOrder(recordId, reloadCallback)
    }

    //填写物流单号
    fun getUserDocuments(recordNo: String, recordId: String) {
        showLoadingProgress("")
        mPersonalModel.getUserDocuments(recordNo, recordId, reloadCallback)
    }
}
