// Stand-in for the banner library 1.4 (com.youth.banner), which is not served here.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
