/*
 * Called by FlowTagLayout on every tag tap, with the tapped view and its position.
 */
package com.selretro.hongna.view;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
