/*
 * PagedList fetches the albums with downloads from Url.myAlbumXiazai into listBeans, and
 * UserDownloadAdapter shows them. A row opens UserDownloadDetailFra with the album id.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserDownloadAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的下载: the albums I downloaded episodes of; one opens its episodes on the device
 * (UserDownloadDetailFra). The list reloads on coming back, as that screen may delete them all.
 */
public class UserDownloadFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Kept so onResume can reload it; it is built once per view in onCreateView.
     */
    private PagedList list;

    @Override
    public String getTitleName() {
        return getString(R.string.wdxz);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        UserDownloadAdapter adapter = new UserDownloadAdapter(listBeans);
        adapter.setOnItemClickListener((a, view, i) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", listBeans.get(i).id);
            ActivitySwitcher.startFragment(getActivity(), UserDownloadDetailFra.class, bundle);
        });
        // Not reloaded here, because onResume follows onCreateView on first show, and loading in
        // both places would fetch the list twice.
        list = new PagedList(rootView, Url.myAlbumXiazai, new HashMap<>(), listBeans, adapter, new LinearLayoutManager(mContext));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return, so albums emptied on the detail screen drop out.
        list.reload();
    }
}
