/*
 * PagedList loads the followed creators from Url.memberFocusCreatorPage into listBeans, which
 * AttendCzzAdapter shares. A row click opens UserHomeAct with the row's creatorId. Clicking the
 * row's tvAttend button posts that creatorId to Url.memberFocusCreator and removes the row on
 * success.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.AttendCzzAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.UserHomeAct;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的关注 -- 创作者: the creators I follow; a row opens the creator's page, its button unfollows.
 */
public class UserAttendCzzFra extends CachableFrg {

    private final List<DataListBean> listBeans = new ArrayList<>();
    private AttendCzzAdapter adapter;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        adapter = new AttendCzzAdapter(listBeans);
        // Only tvAttend triggers an unfollow; other child clicks are ignored.
        adapter.setOnItemChildClickListener((a, view, i) -> {
            if (view.getId() == R.id.tvAttend) {
                unfollow(i);
            }
        });
        adapter.setOnItemClickListener((a, view, i) -> {
            Bundle bundle = new Bundle();
            // UserHomeAct gets the creator's id, not the row's own id.
            bundle.putString("id", listBeans.get(i).creatorId);
            ActivitySwitcher.start(getActivity(), UserHomeAct.class, bundle);
        });
        new PagedList(root(), Url.memberFocusCreatorPage, new HashMap<>(), listBeans, adapter, new LinearLayoutManager(mContext)).reload();
    }

    /**
     * The position given by the click is used both to pick the creator for the request and to
     * remove the row afterwards.
     */
    private void unfollow(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("creatorId", listBeans.get(position).creatorId);
        mOkHttpHelper.post_json(mContext, Url.memberFocusCreator, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Removes the row at that position, then redraws the whole list.
                listBeans.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
