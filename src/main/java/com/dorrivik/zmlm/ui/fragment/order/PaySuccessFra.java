/*
 * Shows the paid order's number, read from the "ordernum" argument and formatted through
 * R.string.ddh_value. The only action, tvFinish, calls act.finishSelf().
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;

/**
 * 支付成功: the order ("ordernum") is paid.
 */
public class PaySuccessFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "支付成功";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_pay_success, container, false);
        ((TextView) rootView.findViewById(R.id.tvOrderNum)).setText(getString(R.string.ddh_value, getArguments().getString("ordernum")));
        rootView.findViewById(R.id.tvFinish).setOnClickListener(v -> act.finishSelf());
        return rootView;
    }
}
