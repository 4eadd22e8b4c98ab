package com.selretro.hongna.tools

import android.content.Context
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

/**
 * Turns pull-to-refresh and load-more of the layout on or off.
 */
fun refreshStyle(layout: TwinklingRefreshLayout, refresh: Boolean, loadMore: Boolean) {
    layout.setEnableRefresh(refresh)
    layout.setEnableLoadmore(loadMore)
}

fun refreshStyle(layout: TwinklingRefreshLayout, context: Context, refresh: Boolean, loadMore: Boolean) {
    refreshStyle(layout, refresh, loadMore)
}
