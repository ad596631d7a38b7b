/*
 * Shows a done message for one of two cases, chosen by the "type" argument, with a button that
 * closes the host screen.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;

/**
 * The request went in and waits for the platform's review: a withdrawal, or with "type" 1 a new album.
 */
public class TxSuccessFra extends TitleFragment {

    @Override
    public String getTitleName() {
        // Any type other than 1 counts as a withdrawal, including a missing one, which reads as 0.
        return getArguments().getInt("type") == 1 ? "创建成功" : "提现";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hint below uses the same type test as the title, so the two match.
        rootView = inflater.inflate(R.layout.fra_tx_success, container, false);
        ((TextView) rootView.findViewById(R.id.tvHint)).setText(
                getArguments().getInt("type") == 1 ? R.string.zjtjcg : R.string.txsqytj);
        rootView.findViewById(R.id.tvFinish).setOnClickListener(v -> act.finishSelf());
        return rootView;
    }
}
