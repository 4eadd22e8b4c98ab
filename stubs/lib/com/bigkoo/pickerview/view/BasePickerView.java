// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

public abstract class BasePickerView {
    protected AlertDialog dialog;

    protected abstract AlertDialog createDialog();

    /**
     * Each call shows a newly built AlertDialog, which the library does only in dialog mode;
     * otherwise the library adds its picker view to the activity's root view.
     */
    public void show() {
        dismiss();
        dialog = createDialog();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
