// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served here; push is a service
// that can't be had: registering only makes a device token and keeps it.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
