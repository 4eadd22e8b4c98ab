// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here; sharing is a service
// that can't be had.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
