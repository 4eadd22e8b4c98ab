/*
 * Every start intent and new intent goes to App.wxApi.handleIntent, which calls onReq or onResp on
 * this activity.
 */
package com.selretro.hongna.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selretro.hongna.App
import com.selretro.hongna.bean.EventBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns the pay result here; it is passed on as EventBean(33, errCode):
 * "0" paid, "-1" failed, "-2" cancelled.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent the API does not handle closes the screen at once.
        if (!App.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivered intent.
        setIntent(intent)
        if (!App.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    /**
     * Incoming requests are ignored, and only responses are passed on.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // errCode is turned into a string, so subscribers compare text; the screen closes right
        // after.
        EventBus.getDefault().post(EventBean(33, resp.errCode.toString()))
        finish()
    }
}
