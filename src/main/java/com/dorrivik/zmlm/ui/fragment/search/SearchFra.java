/*
 * Shows a search box and a list of hot searches fetched from Url.getRecommendSearch. A typed
 * keyword or a tapped hot search opens SearchResultFra with that word under "keyWord". The hot
 * list is one List held by both this fragment and HotSearchAdapter, so it is refilled in place and
 * the adapter is notified rather than replaced.
 */
package com.dorrivik.zmlm.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.HotSearchAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 搜索 (from the home and book-shop tabs): a keyword, or one of the hot searches, goes on to the
 * results (SearchResultFra, "keyWord").
 */
public class SearchFra extends TitleFragment {

    /**
     * This list is shared with the adapter; replacing the object instead of clearing it would
     * leave the adapter showing the old list.
     */
    private final List<String> hot = new ArrayList<>();
    private HotSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_search, container, false);
        act.hindNaviBar();
        EditText etSearch = rootView.findViewById(R.id.etSearch);
        RecyclerView list = rootView.findViewById(R.id.recyclerView);
        adapter = new HotSearchAdapter(hot);
        // The click reads hot at tap time, the same list the adapter draws from, so the position
        // matches the shown row.
        adapter.setOnItemClickListener((a, view, i) -> results(hot.get(i)));
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        rootView.findViewById(R.id.ivBack).setOnClickListener(v -> act.finishSelf());
        rootView.findViewById(R.id.tvSearch).setOnClickListener(v -> {
            String keyWord = etSearch.getText().toString().trim();
            // An empty or all-space keyword shows the field's hint as a toast and searches
            // nothing.
            if (keyWord.isEmpty()) {
                ToastUtil.show(etSearch.getHint().toString());
                return;
            }
            results(keyWord);
        });
        // Fetched after the adapter is set, so the reply's notifyDataSetChanged has a list to
        // update.
        getRecommendSearch();
        return rootView;
    }

    private void results(String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        ActivitySwitcher.startFragment(act, SearchResultFra.class, bundle);
    }

    private void getRecommendSearch() {
        Map<String, Object> params = new HashMap<>();
        // The request carries no parameters.
        mOkHttpHelper.post_json(mContext, Url.getRecommendSearch, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Clearing first makes the reply replace earlier hot searches; a null dataList
                // leaves the list empty.
                hot.clear();
                if (resultBean.dataList != null) {
                    for (DataListBean word : resultBean.dataList) {
                        hot.add(word.name);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
