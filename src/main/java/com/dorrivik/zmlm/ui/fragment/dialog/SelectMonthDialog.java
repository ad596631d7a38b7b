/*
 * Shows a bottom dialog with two wheels for picking a year and a month, and hands the pair back as
 * strings on confirm. Each onResume calls initData, which builds the year list, derives the month
 * list from the selected year and wires both wheels. Turning the year wheel rebuilds the month
 * list, while the month wheel records the pick in selectMonth. A listener must be set through
 * setOnConfirmClick before the user presses confirm, because onClick calls it without a null
 * check.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.DateUtil;
import com.dorrivik.zmlm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年月
 */
public class SelectMonthDialog extends DialogFragment implements View.OnClickListener {

    public interface OnConfirmClick {
        void onConform(String year, String month);
    }

    OnConfirmClick onConfirmClick;

    Unbinder unbinder;
    View frView;
    @BindView(R.id.wheelViewYear)
    WheelView wheelViewYear;
    @BindView(R.id.wheelViewMonth)
    WheelView wheelViewMonth;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    Window window;
    List<String> years;
    List<String> months;
    private String selectMonth;
    int currentYear;
    int currentMonth;
    int selectYear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // it comes before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_select_month, null);
        unbinder = ButterKnife.bind(this, frView);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return frView;
    }

    public SelectMonthDialog setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    /**
     * Runs on every onResume, so the lists are rebuilt and both wheels go back to their last entry
     * each time the dialog resumes.
     */
    private void initData() {
        currentYear = DateUtil.getYear();
        selectYear = currentYear;

        // Adding one gives the upper bound that getMonths uses for the months of the current year.
        currentMonth = DateUtil.getMonth() + 1;

        years = getYears();
        // Starts from the newest year in the list. With currentYear 2024 the list is 2019 to 2023,
        // so selectYear becomes 2023 and getMonths returns all twelve months.
        selectYear = Integer.parseInt(years.get(years.size() - 1));
        months = getMonths();

        selectMonth = months.get(months.size() - 1);

        wheelViewYear.setCyclic(false);
        wheelViewMonth.setCyclic(false);

        wheelViewYear.setItemsVisibleCount(5);
        wheelViewMonth.setItemsVisibleCount(5);

        wheelViewYear.setAdapter(new ArrayWheelAdapter(years));
        wheelViewYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Rebuilds months for the new year and gives the month wheel a fresh adapter, so
                // the wheel's entries match the list the month listener indexes into.
                selectYear = Integer.parseInt(years.get(index));
                months = getMonths();
                wheelViewMonth.setAdapter(new ArrayWheelAdapter(months));
            }
        });

        wheelViewMonth.setAdapter(new ArrayWheelAdapter(months));
        wheelViewMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectMonth = months.get(index);
                // Also overwrites currentMonth with the picked month, which later bounds the month
                // list in getMonths when selectYear equals currentYear.
                currentMonth = Integer.parseInt(months.get(index));
            }
        });


        wheelViewYear.setCurrentItem(years.size() -1);
        wheelViewMonth.setCurrentItem(months.size() - 1);
    }

    /**
     * Counts down from five to one, so the years run oldest first and end at currentYear minus
     * one. For 2024 that gives "2019" through "2023".
     */
    private List<String> getYears() {
        List<String> years = new ArrayList<>();
        for (int i = 5; i > 0; i--) {
            years.add((currentYear - i) + "");
        }
        return years;
    }

    /**
     * Returns months 1 to currentMonth when selectYear equals currentYear, and 1 to 12 otherwise,
     * padding single digits with a leading zero. With currentMonth 4 in the current year the list
     * is "01", "02", "03", "04".
     */
    private List<String> getMonths() {
        List<String> months = new ArrayList<>();
        if (selectYear == currentYear) {
            for (int i = 1; i <= currentMonth; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
        } else {
            for (int i = 1; i < 13; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
        }
        return months;
    }

    @Override
    public void onResume() {
        super.onResume();
        //set show params
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(windowParams);

        initData();
    }

    /*** 清除资源*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                onConfirmClick.onConform(selectYear + "", selectMonth);
                dismiss();
                break;
        }
    }
}
