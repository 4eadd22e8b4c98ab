/*
 * On process start, hands the application to EasyCore as its context and builds the WeChat API
 * client from PayConfig.wxAppId. The client is kept in the companion so any screen can use it
 * afterwards.
 */
package com.selretro.hongna

import android.app.Application
import com.selretro.hongna.safe.EasyCore
import com.selretro.hongna.wxapi.PayConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class App : Application() {

    companion object {
        lateinit var wxApi: IWXAPI
    }

    override fun onCreate() {
        super.onCreate()
        EasyCore.applicationContext = this
        wxApi = WXAPIFactory.createWXAPI(this, PayConfig.wxAppId)
    }
}
