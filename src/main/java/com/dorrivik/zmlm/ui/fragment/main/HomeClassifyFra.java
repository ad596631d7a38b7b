/*
 * Builds a category home screen for one first-level category whose id comes from the fragment
 * arguments. The screen has a banner, a grid of second-level categories, two fixed album grids and
 * a paged album list. initView wires every adapter to a list this class owns, then fires five
 * independent requests; pull-to-refresh resets the page and fires them again. Each response
 * refills its list in place and notifies its adapter, and any response may end the refresh
 * animation. The page and totalPage fields are shared by onLoadMore and the type "3" callbacks of
 * albumPage, which roll page back when a request fails.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.adapter.Audio2Adapter;
import com.dorrivik.zmlm.ui.fragment.adapter.AudioAdapter;
import com.dorrivik.zmlm.ui.fragment.adapter.HomeClassifyAdapter;
import com.dorrivik.zmlm.ui.fragment.audio.AudioClassifyFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioListFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnClickListener so that one onClick can route the four header views by view id.
 */
public class HomeClassifyFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.rvClassify)
    RecyclerView rvClassify;
    @BindView(R.id.tvMoreMfct)
    TextView tvMoreMfct;
    @BindView(R.id.rvCnxh)
    RecyclerView rvCnxh;
    @BindView(R.id.tvMoreXstj)
    TextView tvMoreXstj;
    @BindView(R.id.rvZjgx)
    RecyclerView rvZjgx;
    @BindView(R.id.rvZshy)
    RecyclerView rvZshy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.flPhb)
    FrameLayout flPhb;
    @BindView(R.id.flJxfl)
    FrameLayout flJxfl;

    /**
     * Replaced only when a banner response has items, so an empty result keeps the banner that is
     * already shown.
     */
    List<DataListBean> bannerList;
    /**
     * The adapters are built on these list objects, so responses clear and refill them in place
     * rather than assigning new lists.
     */
    List<DataListBean> cnxhList;
    AudioAdapter cnxhAdapter;
    List<DataListBean> zjgxList;
    AudioAdapter zjgxAdapter;
    List<DataListBean> zshxList;
    Audio2Adapter zshxAdapter;
    List<DataListBean> classifyList;
    HomeClassifyAdapter classifyAdapter;
    /**
     * Full second-level list from the last successful response; classifyList holds either its
     * first eight entries or all of them plus a collapse marker.
     */
    List<DataListBean> allClassifyList;
    /**
     * Used only by the type "3" list. totalPage starts at 1, so a load-more before the first
     * response just sets no-more-data.
     */
    private int page = 1;
    private int totalPage = 1;
    //一级分类id
    private String id;

    @Override
    protected int rootLayout() {
        return R.layout.fra_classify_home;
    }

    @Override
    protected void initView() {
        // The arguments must carry "id"; it is sent as the first-level category with every request
        // below.
        id = getArguments().getString("id");
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner bgaBanner, View view, Object model, int position) {
                DataListBean item = (DataListBean) model;
                Bundle bundle = new Bundle();
                // Type "1" opens a web page built from the banner id, "2" and "3" open the album
                // detail, and any other type does nothing.
                switch (item.type) {
                    case "1":
                        bundle.putString("url", Url.BASE  + "/api/display/bannerDetails?id=" + item.id);
                        bundle.putString("title", "");
                        ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                        break;
                    case "2":
                    case "3":
                        // A false login check returns without navigating, so the bundle is
                        // dropped.
                        if (!CommentUtil.isLogin(mContext)) {
                            return;
                        }
                        bundle.putString("id", item.albumId);
                        ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
                        break;
                }
            }
        });
        cnxhList = new ArrayList<>();
        zjgxList = new ArrayList<>();
        zshxList = new ArrayList<>();
        classifyList = new ArrayList<>();

        // Four columns, so the collapsed list of eight fills exactly two rows.
        rvClassify.setLayoutManager(new GridLayoutManager(mContext, 4));
        classifyAdapter = new HomeClassifyAdapter(classifyList);
        rvClassify.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击更多
                if (StringUtil.isNoEmpty(classifyList.get(position).showType) && classifyList.get(position).showType.equals("1")) {
                    // Expanding with eleven categories gives the eleven originals plus a twelfth
                    // blank collapse bean. The eighth bean is the same object in both lists, so
                    // clearing its showType turns it back into a plain category.
                    classifyList.clear();
                    classifyList.addAll(allClassifyList);
                    classifyList.get(7).showType = "";
                    DataListBean dataListBean = new DataListBean();
                    dataListBean.showType = "0";
                    classifyList.add(dataListBean);
                    classifyAdapter.notifyDataSetChanged();
                } else if (StringUtil.isNoEmpty(classifyList.get(position).showType) && classifyList.get(position).showType.equals("0")) {
                    classifyList.clear();
                    // Collapsing keeps the first eight again and re-tags the shared eighth bean as
                    // the expand item.
                    classifyList.addAll(allClassifyList.subList(0, 8));
                    classifyList.get(7).showType = "1";
                    classifyAdapter.notifyDataSetChanged();
                } else {
                    // A plain category opens the list screen with type 3, the first-level id, the
                    // clicked second-level id and its name.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    bundle.putString("id2", classifyList.get(position).id);
                    bundle.putString("id1",id);
                    bundle.putString("name", classifyList.get(position).name);
                    ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                }
            }
        });
        // Three columns, so the six items requested per page fill two rows.
        rvCnxh.setLayoutManager(new GridLayoutManager(mContext, 3));
        cnxhAdapter = new AudioAdapter(cnxhList);
        rvCnxh.setAdapter(cnxhAdapter);
        cnxhAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!CommentUtil.isLogin(mContext)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", cnxhList.get(position).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });

        rvZjgx.setLayoutManager(new GridLayoutManager(mContext, 3));
        zjgxAdapter = new AudioAdapter(zjgxList);
        rvZjgx.setAdapter(zjgxAdapter);
        zjgxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!CommentUtil.isLogin(mContext)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", zjgxList.get(position).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3 and page 3 already loaded, the layout is told there is no more
                // data and no request is made.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page is raised before the request; the failure callbacks lower it again so a
                // retry asks for the same page.
                page++;
                albumPage("3");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page must be reset before albumPage("3") runs, so that its success branch clears
                // the list instead of appending to it.
                page = 1;
                getAlbumTypeTwo();
                getBanner();
                albumPage("1");
                albumPage("2");
                albumPage("3");
                // Clears a no-more-data flag set by onLoadMore, so paging can resume after a
                // refresh.
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        rvZshy.setLayoutManager(new LinearLayoutManager(mContext));
        zshxAdapter = new Audio2Adapter(zshxList);
        rvZshy.setAdapter(zshxAdapter);
        zshxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!CommentUtil.isLogin(mContext)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", zshxList.get(position).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });
        // Both the direct listener and the method references end up in onClick.
        tvMoreMfct.setOnClickListener(this);
        tvMoreXstj.setOnClickListener(this::onClick);
        flPhb.setOnClickListener(this::onClick);
        flJxfl.setOnClickListener(this::onClick);
        // Initial load uses the same five requests as onRefresh. They complete in any order, and
        // each fills only its own section.
        getAlbumTypeTwo();
        getBanner();
        albumPage("1");
        albumPage("2");
        albumPage("3");
    }

    /**
     * 二级分类
     */
    private void getAlbumTypeTwo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        mOkHttpHelper.post_json(getContext(), Url.getAlbumTypeTwo, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null dataList leaves the grid unchanged and does not end the refresh here; the
                // albumPage callbacks still end it.
                if (resultBean.dataList != null) {
                    allClassifyList = resultBean.dataList;
                    refreshLayout.finishRefresh();
                    classifyList.clear();
                    // With exactly eight categories all are shown with no expand item; with nine
                    // or more, only the first eight are shown and the eighth is tagged "1".
                    if (resultBean.dataList.size() > 8) {
                        classifyList.addAll(resultBean.dataList.subList(0, 8));
                        classifyList.get(7).showType = "1";
                    } else {
                        classifyList.addAll(resultBean.dataList);
                    }
                    classifyAdapter.notifyDataSetChanged();
                }
            }

            // Errors are ignored, so the grid keeps whatever it showed before.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void getBanner() {
        // Requests banners for position "2" within the current first-level category.
        Map<String, Object> params = new HashMap<>();
        params.put("weizhi", "2");
        params.put("albumTypeId", id);
        mOkHttpHelper.post_json(getContext(), Url.getBanner, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    bannerList = resultBean.dataList;
                    // No tip texts are passed; the adapter set next loads each image into its item
                    // view.
                    banner.setData(bannerList, null);
                    banner.setAdapter(bannerAdapter);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Types "1" and "2" always fetch the first six items, and only type "3" follows the shared
     * page counter.
     */
    private void albumPage(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (type.equals("3")) {
            params.put("pageNo", page);
        } else {
            params.put("pageNo", 1);
        }
        params.put("albumType1Id",id);
        params.put("pageSize", 6);
        mOkHttpHelper.post_json(getContext(), Url.albumPage, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore but never goes below page 1, then stops
                // both loading indicators.
                if (type.equals("3") && page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // totalPage arrives as a string and is parsed only for the paged list, so the
                // other two types never change the page limit.
                if (type.equals("3") && resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // An empty dataList leaves every list as it was; only the indicators are stopped.
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    switch (type) {
                        case "1":
                            cnxhList.clear();
                            cnxhList.addAll(resultBean.dataList);
                            cnxhAdapter.notifyDataSetChanged();
                            break;
                        case "2":
                            zjgxList.clear();
                            zjgxList.addAll(resultBean.dataList);
                            zjgxAdapter.notifyDataSetChanged();
                            break;
                        case "3":
                            // Page 1 replaces the list and later pages append; after page 2 the
                            // list holds the first six items followed by the next six.
                            if (page == 1) {
                                zshxList.clear();
                            }
                            zshxList.addAll(resultBean.dataList);
                            zshxAdapter.notifyDataSetChanged();

                            break;
                    }
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (type.equals("3") && page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Initialised with the fragment, so it exists before any banner response arrives; each item
     * view must be an ImageView because it is cast to one.
     */
    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
            GlideUtil.setImag(getContext(), ((DataListBean) model).img, (ImageView) itemView);
        }
    };

    /**
     * The three list links open AudioListFra with type 0, 1 or 2 and the first-level id; flJxfl
     * opens the category screen with no arguments.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tvMoreMfct://免费畅听
                bundle.putInt("type", 0);
                bundle.putString("id1",id);
                ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                break;
            case R.id.tvMoreXstj://限时特价
                bundle.putInt("type", 1);
                bundle.putString("id1",id);
                ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                break;
            case R.id.flPhb://排行榜
                bundle.putInt("type", 2);
                bundle.putString("id1",id);
                ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                break;
            case R.id.flJxfl://精选分类
                ActivitySwitcher.startFragment(getActivity(), AudioClassifyFra.class);
                break;
        }
    }
}
