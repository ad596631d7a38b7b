/*
 * Shows the member's messages as a paged list. PagedList fetches Url.memberMessagePage into
 * listBeans, and MessageAdapter draws that same list, so both must share this one instance.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MessageAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息: the member's messages, a page at a time, newest first; unread ones are marked.
 */
public class MessageListFra extends TitleFragment {

    /**
     * PagedList fills and clears this list, and the adapter reads it.
     */
    private final List<DataListBean> listBeans = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "我的消息";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // No extra request parameters are passed, and reload fetches the first page at once.
        new PagedList(rootView, Url.memberMessagePage, new HashMap<>(), listBeans, new MessageAdapter(listBeans),
                new LinearLayoutManager(mContext)).reload();
        return rootView;
    }
}
