// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
// The options are a list dialog: a tap on an entry selects it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        items.clear();
        items.addAll(options1Items);
    }

    @Override
    protected AlertDialog createDialog() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return new AlertDialog.Builder(context)
                .setItems(labels, (d, which) -> {
                    if (listener != null) {
                        // A tap reports at once with a null view. The library instead reports on
                        // its confirm button and passes that clicked view.
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
