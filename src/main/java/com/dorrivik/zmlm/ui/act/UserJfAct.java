/*
 * Shows the points passed in the "Integral" extra right away, so the number appears before any
 * request. PagedList then loads pages from myIntegralRecord into records, which the adapter draws.
 * Each page that arrives replaces the number with the page's own integral.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.utils.PagedList;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的积分: my points ("Integral" as the Mine tab showed them, then as the server counts them) and
 * the records of what earned and spent them.
 */
public class UserJfAct extends BaseFragAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_jf);
        SimpleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wdjf));
        toolbar.setClickListener(v -> finish(), false, 0);
        TextView tvJifen = findViewById(R.id.tvJifen);
        tvJifen.setText(getIntent().getStringExtra("Integral"));
        // The same list backs the adapter and is handed to PagedList, which fills it.
        List<DataListBean> records = new ArrayList<>();
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_jf_record, records) {
            @Override
            protected void convert(BaseViewHolder holder, DataListBean record) {
                holder.setText(R.id.tvTitle, record.title);
                holder.setText(R.id.tvDate, record.createDate);
                // A value that already starts with a minus stays as it is; any other gets a plus.
                // So "10" shows as "+10" and "-5" as "-5".
                holder.setText(R.id.tvNum, record.integral.startsWith("-") ? record.integral : "+" + record.integral);
            }
        };
        // Sends no extra parameters. setOnPage's callback gets each loaded page, and reload starts
        // the loading.
        new PagedList(findViewById(android.R.id.content), Url.myIntegralRecord, new HashMap<>(), records, adapter,
                new LinearLayoutManager(this)).setOnPage(page -> tvJifen.setText(page.integral)).reload();
    }
}
