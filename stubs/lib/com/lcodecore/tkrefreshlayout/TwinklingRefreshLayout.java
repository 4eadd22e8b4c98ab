// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which is not served here.
// A FrameLayout around its content with no header or footer: a refresh starts from startRefresh().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean floatRefresh;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (enableRefresh && listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Empty here, while the library ends its header animation. With no pull gesture, onLoadMore
     * never fires, and enableLoadmore and floatRefresh change nothing.
     */
    public void finishRefreshing() {
    }

    public void finishLoadmore() {
    }
}
