/*
 * An activity shown as a dialog that collects a logistics company and a tracking number and
 * returns them as its result. Tapping tvType fetches the company list through PersonalModel and
 * opens a one-column picker, and a pick fills tvType and edCode. btnOk requires both values, then
 * puts id, edNum and edCode into the launching intent and finishes with result code 2. btnCancel
 * finishes without calling setResult here.
 */
package com.selretro.hongna.dialog

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.selretro.hongna.BaseAppDialogActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.EDeliveryEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast

class DeliveryActivityDialog : BaseAppDialogActivity() {
    override fun initView(): Int = R.layout.activity_dialog_delivery
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvType).setOnClickListener { getLogistics() }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener { ActivityStackManager.instances.finish(this) }
        findViewById<TextView>(R.id.btnOk).setOnClickListener {
            val trackingNumber = findViewById<EditText>(R.id.etDescription).text.toString()
            // The company is checked before the number, so when both are missing only the company
            // prompt is shown.
            if (TextUtils.isEmpty(edCode)) {
                EasyToast.DEFAULT.show("请选择物流公司")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(trackingNumber)) {
                EasyToast.DEFAULT.show("请输入快递单号")
                return@setOnClickListener
            }
            // The launching intent is reused as the result data, so extras the caller passed in
            // come back along with edNum and edCode.
            val intent = intent
            intent.putExtra("id", intent.getStringExtra("id"))
            intent.putExtra("edNum", trackingNumber)
            intent.putExtra("edCode", edCode)
            setResult(2, intent)
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {}

    override fun initStatusBar() {}

    val mPersonalModel = PersonalModel()

    /**
     * Empty until a company is picked, and btnOk will not finish while it is empty; a later pick
     * overwrites it.
     */
    var edCode: String = ""

    fun getLogistics() {
        // This progress indicator is cancelled in both onSuccess and onError, so every reply
        // closes it.
        showLoadingProgress("正在获取")
        mPersonalModel.getLogistics(object : BaseCallback<EDeliveryEntity> {
            override fun onSuccess(result: EDeliveryEntity) {
                cancelLoadingProgress()
                if (result.data!!.isNotEmpty()) {
                    val options1Items = java.util.ArrayList<String>()
                    // Only entries with a non-null name are shown in the picker, and a pick is
                    // looked up among those same entries.
                    val named = result.data!!.filter { it.name != null }
                    named.forEach { options1Items.add(it.name!!) }
                    // Only options1 is used because the picker is given a single list; options2
                    // and options3 are ignored.
                    val listOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, option2, options3, v ->
                        findViewById<TextView>(R.id.tvType).text = options1Items[options1]
                        // options1 indexes named, the same filtered list the labels came from.
                        // With data [A(name null), B, C], the rows are [B, C], and picking index 1
                        // gives C's code.
                        edCode = named[options1].code.toString()
                    }).build<String>()
                    listOptions.setPicker(options1Items)
                    listOptions.show()
                } else {
                    // An empty list opens no picker, so edCode keeps its previous value.
                    EasyToast.DEFAULT.show("暂无数据")
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
