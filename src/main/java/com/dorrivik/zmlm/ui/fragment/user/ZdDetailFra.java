/*
 * Shows one bill record from the fragment's arguments, copying each field into its TextView
 * without any request.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

/**
 * 账单详情: one wallet record, passed as "bean".
 */
public class ZdDetailFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "账单详情";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_zd_detail, container, false);
        // The caller must put a Serializable DataListBean under "bean"; every field below is read
        // from it directly.
        DataListBean bean = (DataListBean) getArguments().getSerializable("bean");
        // Only type "1" counts as income; any other value, null included, shows as spending, so
        // money 12.5 reads "+12.5" or "-12.5".
        boolean income = "1".equals(bean.type);
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(bean.title);
        ((TextView) rootView.findViewById(R.id.tvMoney)).setText((income ? "+" : "-") + bean.money);
        ((TextView) rootView.findViewById(R.id.tvType)).setText(income ? R.string.shouru : R.string.zhichu);
        ((TextView) rootView.findViewById(R.id.tvDate)).setText(bean.createDate);
        ((TextView) rootView.findViewById(R.id.tvOrderNumber)).setText(bean.orderNumber);
        return rootView;
    }
}
