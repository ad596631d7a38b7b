/*
 * Shows a bottom dialog with two DatePickers for the start and the end of a range. On confirm,
 * both dates are formatted as zero-padded year-month-day strings and handed to the callback only
 * when the end is not before the start. An invalid range shows a toast and leaves the dialog open,
 * and cancel simply dismisses it.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;

import java.util.Locale;

/**
 * Picks a date range, start and end as "yyyy-MM-dd"; the end may not come before the start.
 */
public class TimeChooseDialogFra extends BottomDialogFra {

    public interface OnConfirmClick {
        void onConform(String startTime, String endTime);
    }

    private OnConfirmClick onConfirmClick;

    public TimeChooseDialogFra setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_time_choose, container, false);
        DatePicker start = view.findViewById(R.id.dpStart);
        DatePicker end = view.findViewById(R.id.dpEnd);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            String from = date(start);
            String to = date(end);
            // Plain string comparison gives date order here because both strings have fixed-width,
            // zero-padded fields; equal dates pass the check.
            if (from.compareTo(to) > 0) {
                ToastUtil.show(getString(R.string.jssjbnzykssj));
                return;
            }
            // The callback is optional; the dialog still closes without one.
            if (onConfirmClick != null) {
                onConfirmClick.onConform(from, to);
            }
            dismiss();
        });
        return view;
    }

    private static String date(DatePicker picker) {
        // DatePicker months are zero-based, hence the +1, so month index 0 becomes "01"; Locale.US
        // keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
