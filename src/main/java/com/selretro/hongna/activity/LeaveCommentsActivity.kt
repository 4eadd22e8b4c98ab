/*
 * Lets the user send a message with a title and a body, and shows a count badge on the reply
 * entry. The badge is bound to tvReply in bindEvent, and initData then asks
 * PersonalModel.getExchageRead for a number to display on it. The submit button checks both fields
 * locally before getMessageIndex sends them. Each request shows a loading indicator, and both
 * callback branches dismiss it.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_leave_comments.*
import q.rorbin.badgeview.QBadgeView

class LeaveCommentsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    /**
     * Created lazily on its first use in bindEvent, so mContext is read at that point rather than
     * when the activity object is constructed.
     */
    private val mQBadgeView: QBadgeView by lazy { QBadgeView(mContext) }

    override fun initView(): Int {
        return R.layout.activity_leave_comments
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {

        // Binding to tvReply makes the badge draw over that view. Its number is set later, when
        // getExchageRead returns.
        mQBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.color_red1))
            .bindTarget(tvReply)

        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish()
        }
        tvReply.setOnClickListener {
            startActivity(Intent(mContext, ReplyActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        tvSubmit.setOnClickListener {
            val title = etPhone.text.toString()
            val question = etQuestion.text.toString()
            // The title is checked before the content, so when both are empty only the title
            // prompt appears. Neither check trims, so input that is only spaces passes.
            if (TextUtils.isEmpty(title)) {
                EasyToast.DEFAULT.show("请输入标题")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(question)) {
                EasyToast.DEFAULT.show("请输入内容")
                return@setOnClickListener
            }
            getMessageIndex(title, question)
        }
    }

    override fun initData() {
        getExchageRead()
    }

    /**
     * On success the server's message is shown and both fields are cleared, so the same text is
     * not sent twice. On error the fields keep their text, so the user can retry.
     */
    fun getMessageIndex(name: String, content: String) {
        showLoadingProgress("")
        mPersonalModel.getMessageIndex(name, content, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                etPhone.setText("")
                etQuestion.setText("")
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    fun getExchageRead() {
        showLoadingProgress("")
        mPersonalModel.getExchageRead(object : BaseCallback<CarNumEntity> {
            override fun onSuccess(result: CarNumEntity) {
                cancelLoadingProgress()
                // The whole data value of the response becomes the badge number, with no local
                // change.
                mQBadgeView.setBadgeNumber(result.data)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

}
