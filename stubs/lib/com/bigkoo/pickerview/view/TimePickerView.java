// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served here.
// A dialog with a DatePicker limited to the range; 确定 reports the chosen day at 00:00:00.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Integer cancelColor;
    private final Integer submitColor;
    private Calendar date;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate,
                          Integer cancelColor, Integer submitColor) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    protected AlertDialog createDialog() {
        // A single DatePicker takes the place of the library's wheel columns, so any hour, minute
        // or second wheels there have no counterpart here.
        final DatePicker picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        if (date != null) {
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        final AlertDialog d = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .create();
        d.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (di, which) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            if (listener != null) {
                listener.onTimeSelect(chosen.getTime(), d.getButton(which));
            }
        });
        d.setOnShowListener(shown -> {
            if (cancelColor != null) {
                d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
            }
            if (submitColor != null) {
                d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
            }
        });
        return d;
    }
}
