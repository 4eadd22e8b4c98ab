/*
 * Receives FlowTagLayout's selected positions after every tap in mode 1.
 */
package com.selretro.hongna.view;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
