package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Response;

/**
 * 店内搜索: the goods of one shop (the "sid" argument) whose names hold the words typed.
 */
public class ShopGoodsSearchFra extends TitleFragment {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    Unbinder unbinder;

    private final List<DataListBean> listBeans = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    private String sid;
    private String keyword;
    private int page = 1;
    private int totalPage = 1;

    @Override
    public String getTitleName() {
        return "店内搜索";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_goods_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        sid = getArguments().getString("sid");
        goodsAdapter = new GoodsAdapter(listBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", listBeans.get(position).id);
            ActivitySwitcher.start(act, GoodsDetailAct.class, bundle);
        });
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                search();
            }
        });
        tvSearch.setOnClickListener(v -> {
            keyword = etSearch.getText().toString().trim();
            if (StringUtil.isEmpty(keyword)) {
                ToastUtil.show(etSearch.getHint().toString());
                return;
            }
            page = 1;
            refreshLayout.setNoMoreData(false);
            search();
        });
        return rootView;
    }

    private void search() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", sid);
        params.put("keyword", keyword);
        params.put("sortType", "1");
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(mContext, Url.shopGoodsPage, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.finishLoadMore();
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                if (page == 1) {
                    listBeans.clear();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                llNoData.setVisibility(listBeans.isEmpty() ? View.VISIBLE : View.GONE);
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
