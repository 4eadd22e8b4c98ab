// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served here; push is a service
// that can't be had: registering only makes a device token and keeps it.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(XGPushConfig.TOKEN, "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(XGPushConfig.TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }
}
