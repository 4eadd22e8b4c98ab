// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which is not served here; analytics is a
// service that can't be had, so init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
