/*
 * Shows one DataListBean passed in the fragment arguments under the key "bean". It displays the
 * order number, contact name, phone passed through PhoneNumUtils.hindMiddle, submit time, message
 * and an optional image. onCreateView inflates fra_sjgk_detail, binds the views and fills them
 * once in initView; nothing is reloaded afterwards.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

public class SjgkDetailFra extends TitleFragment {
    @BindView(R.id.tvordernum)
    TextView tvordernum;
    @BindView(R.id.tvname)
    TextView tvname;
    @BindView(R.id.tvphone)
    TextView tvphone;
    @BindView(R.id.tvadtime)
    TextView tvadtime;
    @BindView(R.id.tvmessage)
    TextView tvmessage;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvImage)
    TextView tvImage;

    Unbinder unbinder;
    DataListBean detailBean;


    @Override
    public String getTitleName() {
        return "详情";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_sjgk_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments must not be null here. A missing "bean" entry only leaves the views
        // unfilled.
        detailBean = (DataListBean) getArguments().getSerializable("bean");
        if (detailBean != null) {
            tvordernum.setText("订单编号：" + detailBean.ordernum);
            tvname.setText("联系人：" + detailBean.name);
            tvphone.setText("联系电话：" + PhoneNumUtils.hindMiddle(detailBean.phone));
            tvadtime.setText("提交时间：" + detailBean.adtime);
            tvmessage.setText(detailBean.message);

            // The image and its label are made visible only when the bean has a non-empty image
            // value; otherwise they keep the visibility set in the layout.
            if (StringUtil.isNoEmpty(detailBean.image)) {
                tvImage.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                GlideUtil.setImag(mContext, detailBean.image, ivImage);
            }
        }
    }
}
