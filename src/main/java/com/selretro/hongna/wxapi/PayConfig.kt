/*
 * Holds the WeChat app id in a single shared object.
 */
package com.selretro.hongna.wxapi

object PayConfig {
    val wxAppId = "YOUR_WX_APP_ID"
}
