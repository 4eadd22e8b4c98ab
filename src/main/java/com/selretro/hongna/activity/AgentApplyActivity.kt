/*
 * Agent application form. The user chooses an agent type, picks an area level by level, requests
 * an SMS code and submits. The fields type, areaId and areaText are shared by the radio group, the
 * picker chain and applyAgency. getAgentArea calls itself once per level and opens a new picker
 * each time, stopping at the level the type asks for. Submission sends the stored type and areaId
 * with the form fields and finishes the screen on success.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.AgentAreaEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.LoginModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.TimeCount
import kotlinx.android.synthetic.main.activity_agent_apply.*

/**
 * 代理申请
 */
class AgentApplyActivity : BaseAppActivity() {

    // HomeModel serves the area lists and the application; LoginModel serves the SMS code.
    val mHomeModel = HomeModel()
    val mLoginModel = LoginModel()

    /**
     * The agent type as user_type counts it: "2" province, "3" city, "4" district. It is also the
     * number of area levels to pick, less one.
     */
    private var type = "2"
    // Set only when the last required level is picked; while it is empty, submission is refused.
    private var areaId = ""
    // Accumulates the chosen titles across levels with no separator, for example a province title
    // followed by a city title.
    private var areaText = ""

    override fun initView(): Int {
        return R.layout.activity_agent_apply
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        rgType.setOnCheckedChangeListener { _, checkedId ->
            type = when (checkedId) {
                R.id.rbCity -> "3"
                R.id.rbDistrict -> "4"
                else -> "2"
            }
            // The area already picked may be of the wrong level now.
            areaId = ""
            // areaText is not cleared here; tapping tvArea resets it before the next pick.
            tvArea.text = ""
        }
        tvArea.setOnClickListener {
            // Every new pick starts from the provinces with empty text and id.
            areaId = ""
            areaText = ""
            getAgentArea("0", 1)
        }
        tvCode.setOnClickListener {
            val phone = etPhone.text.toString()
            // A phone number is required before a code can be requested.
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
                return@setOnClickListener
            }
            getCodeByPhone(4, phone)
        }
        tvSubmit.setOnClickListener {
            val name = etName.text.toString()
            // "女" when rbWoman is checked, otherwise "男".
            val sex = if (rbWoman.isChecked) "女" else "男"
            val bank = etBank.text.toString()
            val card = etCard.text.toString()
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()
            // Fields are checked in this order; the first empty one toasts and stops, and
            // applyAgency runs only when all are filled.
            when {
                TextUtils.isEmpty(name) -> EasyToast.DEFAULT.show("请输入姓名")
                TextUtils.isEmpty(areaId) -> EasyToast.DEFAULT.show("请选择代理区域")
                TextUtils.isEmpty(bank) -> EasyToast.DEFAULT.show("请输入开户行")
                TextUtils.isEmpty(card) -> EasyToast.DEFAULT.show("请输入银行卡号")
                TextUtils.isEmpty(phone) -> EasyToast.DEFAULT.show("请输入您的手机号码")
                TextUtils.isEmpty(code) -> EasyToast.DEFAULT.show("请输入验证码")
                else -> applyAgency(name, sex, bank, card, phone, code)
            }
        }
    }

    // Nothing is loaded up front; every request starts from a user action.
    override fun initData() {
    }

    /**
     * Loads the areas under superiorId ("0" for the provinces) and lets the user pick one. level
     * counts from 1 (province); the pick goes on down until the level of the agent type.
     */
    fun getAgentArea(superiorId: String, level: Int) {
        showLoadingProgress("正在加载")
        // The current type goes with every level's request.
        mHomeModel.getAgentArea(type, superiorId, object : BaseCallback<AgentAreaEntity> {
            override fun onSuccess(result: AgentAreaEntity) {
                cancelLoadingProgress()
                val areas = result.data ?: ArrayList()
                // An empty list at any level ends the chain, and areaId stays empty.
                if (areas.isEmpty()) {
                    EasyToast.DEFAULT.show("暂无可代理区域")
                    return
                }
                // Picker rows and areas share indexes, so options1 selects both the title and the
                // area.
                val titles = areas.map { it.title.toString() }
                val picker = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, _, _, _ ->
                    areaText += titles[options1]
                    // type "2": level 1 is not below 1, so the province is final. type "3": level
                    // 1 is below 2, so cities under the province load, and level 2 is final. type
                    // "4" goes down three levels.
                    if (level < type.toInt() - 1) {
                        getAgentArea(areas[options1].id.toString(), level + 1)
                    } else {
                        areaId = areas[options1].id.toString()
                        // Only the final pick shows text; the earlier titles are already in
                        // areaText.
                        tvArea.text = areaText
                    }
                }).build<String>()
                picker.setPicker(titles)
                picker.show()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     *  获取验证码
     */
    fun getCodeByPhone(codeType: Int, phone: String) {
        showLoadingProgress("正在加载")
        mLoginModel.getCodeByPhone(codeType, phone, object : BaseCallback<GetCodeEntity> {
            override fun onSuccess(result: GetCodeEntity) {
                cancelLoadingProgress()
                // The countdown runs over tvCode with 60000 ms in total and 1000 ms steps, and
                // starts only after the server accepts the request.
                TimeCount(60 * 1000L, 1000L, tvCode).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun applyAgency(name: String, sex: String, bank: String, card: String, phone: String, code: String) {
        showLoadingProgress("正在提交")
        // areaId and type come from the fields, not from the parameters.
        mHomeModel.applyAgency(type, name, sex, areaId, bank, card, phone, code, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // The screen closes only after the server accepts; on error the form stays filled.
                ActivityStackManager.instances.finish(this@AgentApplyActivity)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
