package com.selretro.hongna.tools

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

/**
 * Turns pull-to-refresh and load-more of the layout on or off.
 */
fun refreshStyle(layout: TwinklingRefreshLayout, refresh: Boolean, loadMore: Boolean) {
    layout.setEnableRefresh(refresh)
    layout.setEnableLoadmore(loadMore)
}
