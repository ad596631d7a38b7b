/*
 * When the view is built, one page of the listening library is fetched from Url.myTingshuguan and
 * shown in a four-column grid. Clicking a book opens ZhuanJiDetailAct with its id. Clicking its
 * delete icon posts it to Url.deleteTingshuguan and drops it from the grid on success. Between
 * initView and onDestroy the fragment listens on EventBus for TsgEvent and hands each height to
 * the adapter.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.TsgBookAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.TsgEvent;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page ("page", from 1) of my listening library (TsgAct): twenty albums as books, four on a
 * shelf and five shelves in the height TsgAct gives (TsgEvent); a book opens its album, its button
 * takes it off the shelves.
 */
public class TsgPageFra extends CachableFrg {

    /**
     * The adapter holds this same list, so each change here is followed by notifyDataSetChanged.
     */
    private final List<DataListBean> books = new ArrayList<>();
    private TsgBookAdapter adapter;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        // Nothing runs between registering and creating the adapter on the next line, so onEvent
        // finds the adapter set.
        EventBus.getDefault().register(this);
        adapter = new TsgBookAdapter(books);
        adapter.setOnItemClickListener((a, view, i) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", books.get(i).id);
            ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
        });
        adapter.setOnItemChildClickListener((a, view, i) -> {
            // Only the delete icon acts; clicks on other child views do nothing.
            if (view.getId() == R.id.ivDelete) {
                remove(books.get(i));
            }
        });
        RecyclerView list = root().findViewById(R.id.recyclerView);
        // Four books per row, so a full page of 20 fills five rows.
        list.setLayoutManager(new GridLayoutManager(mContext, 4));
        list.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // The page number comes from the arguments: page 2 is sent as "2", and a missing "page"
        // reads as 0.
        params.put("pageNo", "" + getArguments().getInt("page"));
        params.put("pageSize", "20");
        mOkHttpHelper.post_json(mContext, Url.myTingshuguan, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The list is replaced, not appended, because each fragment shows one page; a null
                // dataList leaves the page empty.
                books.clear();
                if (resultBean.dataList != null) {
                    books.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void remove(DataListBean book) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", book.id);
        mOkHttpHelper.post_json(mContext, Url.deleteTingshuguan, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The clicked bean is removed rather than an index, so the book that goes is the
                // one clicked even if others were removed first.
                books.remove(book);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TsgEvent event) {
        adapter.setHeight(event.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
