// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here; sharing is a service
// that can't be had.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
