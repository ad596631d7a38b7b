/*
 * Shows a search box for orders and a tag cloud of recent search keys, and opens
 * OrderSearchResultFra with the chosen key. The keys live in one preference string under
 * "history", and each search appends "@" plus the trimmed key to it. onResume reads the string
 * back, collapses repeats, puts the newest key first and shows at most ten. Tapping a tag or the
 * search button sends a "keyWord" argument to the result page. The clear icon empties the stored
 * string and hides the tags.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 搜索页面
 */
public class OrderSearchFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Rebuilt from preferences on every resume. The tag click listener indexes into this list, so
     * its order must match the order the adapter shows.
     */
    List<String> history = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "搜索结果";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_search_order, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        act.hindNaviBar();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initView() {

        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this::onClick);
        tvSearch.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means a key saved by a search appears once the user comes back from the
        // result page.
        getHistoryKey();
    }

    private void getHistoryKey() {
        // The field is reused across resumes, so old entries are dropped before parsing.
        history.clear();
        String historys = SharePrefUtil.getString(this.mContext, "history", "");
        if (StringUtil.isEmpty(historys)) {
            setTag(history);
            return;
        }
        // stored as "@key1@key2...", so the first element is always empty
        String[] keys = historys.split("@");
        List<String> allKey = Arrays.asList(keys);
        // Removing a key before adding it moves a repeated key to the end. For example, "@a@b@a"
        // splits into ["", "a", "b", "a"], which gives [b, a], and the reverse below makes it [a,
        // b], newest first.
        for (int i = 1; i < allKey.size(); i++) {
            history.remove(allKey.get(i));
            history.add(allKey.get(i));
        }
        Collections.reverse(history);
        // Only the ten newest keys are shown. The sublist is a prefix of history, so tag positions
        // 0 to 9 match the same indices in history.
        if (history.size() > 10) {
            setTag(history.subList(0, 10));
        } else {
            setTag(history);
        }

    }

    private void setTag(List<String> tags) {
        // A new adapter is built on each call, so the tags always reflect the list that is passed
        // in.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position,
                                String s) {
                TextView tv = (TextView) LayoutInflater.from(
                        OrderSearchFra.this.mContext).inflate(
                        R.layout.tv_search, null, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        // The view is made visible again because the clear action hides it.
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Bundle bundle = new Bundle();
                // The position of the shown tag equals its index in history, because the displayed
                // list is history or a prefix of it.
                bundle.putString("keyWord", history.get(position));
                ActivitySwitcher.startFragment(act, OrderSearchResultFra.class, bundle);

                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                // With an empty string stored, the next getHistoryKey call takes the early branch.
                // The tags are hidden at once, without rebuilding the adapter.
                SharePrefUtil.saveString(this.mContext, "history", "");
                flowLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // The check runs on the trimmed text, so input of only spaces is rejected.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ToastUtil.show(mContext.getResources().getString(R.string.qsrddh));
                    return;
                }
                String searchKey = etSearch.getText().toString().trim();
                String historys = SharePrefUtil.getString(this.mContext, "history", "");
                // The stored string therefore always starts with "@". A repeated key is stored
                // again and is only collapsed when the string is read.
                SharePrefUtil.saveString(this.mContext, "history", historys + "@" + searchKey);
                Bundle bundle = new Bundle();
                // The argument is read from the field again, without trimming.
                bundle.putString("keyWord", etSearch.getText().toString());
                ActivitySwitcher.startFragment(act, OrderSearchResultFra.class, bundle);
                break;
            case R.id.iv_back:
                act.finishSelf();
                break;
        }
    }
}
