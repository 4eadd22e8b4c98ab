// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served here; push is a service
// that can't be had: registering only makes a device token and keeps it.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push_stand_in";
    static final String TOKEN = "token";

    public static void enableDebug(Context context, boolean debug) {
    }

    /** The device token made by XGPushManager.registerPush, or "" before it. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, "");
    }
}
