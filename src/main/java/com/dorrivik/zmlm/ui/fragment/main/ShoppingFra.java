/*
 * Shows a shop home screen with a clickable promotion banner, a swipeable carousel of goods
 * categories laid out ten per page, and a two-column goods list with pull-to-refresh and
 * load-more. initView wires the listeners and then sends three independent POST requests. Their
 * callbacks fill bannerList, classifys and goodsList, which the two banner adapters and
 * GoodsAdapter then read. The refresh listener and getXlList's callbacks share page and totalPage:
 * the listener moves page forward, and the failure paths step it back. onResume swaps the message
 * icon based on a shared message count, and onClick opens the search, language and message
 * screens.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.DisplayUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.adapter.ShoppingClassifyAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;
import com.dorrivik.zmlm.ui.fragment.goods.ClassifyGoodsFra;
import com.dorrivik.zmlm.ui.fragment.login.ChangeLanguageFra;
import com.dorrivik.zmlm.ui.fragment.search.SearchFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;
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

public class ShoppingFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.ivLanguage)
    ImageView ivLanguage;
    /**
     * getXlList changes goodsList and then notifies this adapter. Item clicks read goodsList by
     * position, so the list and the adapter must change together.
     */
    GoodsAdapter goodsAdapter;
    private List<DataListBean> goodsList;
    List<DataListBean> bannerList;//轮播图
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.bannerClassify)
    BGABanner bannerClassify;

    private List<DataListBean> classifys;//分类
    /**
     * The 1-based number of the goods page most recently requested. Load-more raises it, refresh
     * resets it to 1, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Stays 1 until a response reports totalPage, so a load-more before that first answer marks
     * the list as having no more data.
     */
    private int totalPage = 1;
    // 分类轮播页数，每页10个分类
    private int classifyPage = 1;

    @Override
    protected int rootLayout() {
        return R.layout.fra_shop_home;
    }

    @Override
    protected void initView() {
        // A banner tap is dispatched on bean.type. "1" opens a web page for the banner id, "2"
        // opens the shop detail by shopId, and "3" opens the goods detail by goodsId. Any other
        // type does nothing.
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                DataListBean bean = ((DataListBean) model);
                Bundle bundle = new Bundle();
                switch (bean.type) {
                    case "1":
                        bundle.putString("url", Url.BASE + "/api/display/bookstoreBannerDetails?id=" + bean.id);
                        bundle.putString("title", "");
                        ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                        break;
                    case "2":
                        bundle.putString("id", bean.shopId);
                        ActivitySwitcher.start(getActivity(), ShopDetailAct.class, bundle);
                        break;
                    case "3":
                        bundle.putString("id", bean.goodsId);
                        ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
                        break;
                }
            }
        });

        // The lists are created before any request is sent, because the callbacks add to them.
        bannerList = new ArrayList<>();
        classifys = new ArrayList<>();
        goodsList = new ArrayList<>();

        goodsAdapter = new GoodsAdapter(goodsList);
        rvGoods.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // i indexes goodsList directly, which matches the adapter only because both are
                // notified together in getXlList.
                bundle.putString("id", goodsList.get(i).id);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once the last known page has been loaded, no request is sent. For example, with
                // totalPage 3 and page 3, the footer switches to its no-more-data state.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    // page is raised before the request goes out. onFailure and onError undo this
                    // if the load does not succeed.
                    page++;
                    getXlList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success callback clear the old goods before adding
                // new ones. The promotion banner is reloaded as well, but the categories are not.
                page = 1;
                getXlList();
                getdynamicbanner();//获取动态轮播图
                // Re-enables load-more, which may have been switched off when the last page was
                // reached.
                refreshLayout.setNoMoreData(false);

            }
        });

        tvSearch.setOnClickListener(this);
        ivLanguage.setOnClickListener(this::onClick);
        ivMessage.setOnClickListener(this::onClick);

        // The three requests are independent, and nothing here depends on the order in which their
        // callbacks arrive.
        getdynamicbanner();
        productclasslist1();
        getXlList();
    }

    /**
     * 获取动态轮播图
     */
    private void getdynamicbanner() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getBookstoreBanner, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A response without dataList leaves the current banner unchanged. Otherwise the
                // old items are replaced.
                if (resultBean.dataList != null) {
                    bannerList.clear();
                    bannerList.addAll(resultBean.dataList);
                    banner.setData(bannerList, null);
                    // The adapter is attached after the data, and it fills each item from its
                    // DataListBean's img.
                    banner.setAdapter(bannerAdapter);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


    /**
     * 获取商品分类
     */
    private void productclasslist1() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getGoodsType, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.dataList != null) {
                    // Appends without clearing first. In this code the method is only called once,
                    // from initView.
                    classifys.addAll(resultBean.dataList);
                    initClassify();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 商品分页列表
     */
    private void getXlList() {
        Map<String, Object> params = new HashMap<>();
        // The goods are always requested with sortType "2", and the page comes from the page
        // field.
        params.put("sortType", "2");
        params.put("pageNo", page);
        mOkHttpHelper.post_json(mContext, Url.goodsPage, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // totalPage changes only when the response carries one. Integer.parseInt
                    // throws NumberFormatException if the value is not numeric.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both the refresh and the load-more indicators are stopped, because this callback
                // serves both gestures.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // The first page replaces the list and later pages append to it. For example, page
                // 2 adds its items after page 1's items.
                if (page == 1) {
                    goodsList.clear();
                    goodsAdapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    goodsList.addAll(resultBean.dataList);
                }

                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again. page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Ends the indicators and rolls back page in the same way as onFailure.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
            // Each banner item view is treated as an ImageView and loaded with its bean's image.
            GlideUtil.setImag(getContext(), ((DataListBean) model).img, ((ImageView) view));
        }
    };

    /**
     * Fills one category page, with position as the 0-based page index. A single page shows every
     * category, the last of several pages shows position*10 up to the end, and any other page
     * shows exactly ten. For example, with 23 categories: page 0 shows 0–10, page 1 shows 10–20,
     * and page 2 shows 20–23.
     */
    private BGABanner.Adapter calssifyAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
            //position  是bannerlist的下标 0开始
            if (position == classifyPage - 1 && classifyPage == 1) {//最后一页
                ShoppingClassifyAdapter classifyAdapter = new ShoppingClassifyAdapter(classifys);
                RecyclerView gvClassify = view.findViewById(R.id.rvClassify);
                gvClassify.setLayoutManager(new GridLayoutManager(mContext, 5));
                gvClassify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        Bundle bundle = new Bundle();
                        // The tapped category is read from the adapter's own data, so i counts
                        // within this page's sublist, not within classifys.
                        bundle.putString("id", ((DataListBean) baseQuickAdapter.getData().get(i)).id);
                        bundle.putString("name", ((DataListBean) baseQuickAdapter.getData().get(i)).name);
                        ActivitySwitcher.startFragment(getActivity(), ClassifyGoodsFra.class, bundle);
                    }
                });
            } else if (position == classifyPage - 1 && classifyPage > 1) {

                // The end index is classifys.size(), so the last page holds between 1 and 10
                // categories.
                ShoppingClassifyAdapter classifyAdapter = new ShoppingClassifyAdapter(classifys.subList(position * 10, classifys.size()));
                RecyclerView gvClassify = view.findViewById(R.id.rvClassify);

                gvClassify.setLayoutManager(new GridLayoutManager(mContext, 5));
                gvClassify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", ((DataListBean) baseQuickAdapter.getData().get(i)).id);
                        bundle.putString("name", ((DataListBean) baseQuickAdapter.getData().get(i)).name);
                        ActivitySwitcher.startFragment(getActivity(), ClassifyGoodsFra.class, bundle);
                    }
                });
            } else {

                ShoppingClassifyAdapter classifyAdapter = null;
                if (position == 0) {
                    // At position 0 this is subList(0, 10), the first ten categories.
                    classifyAdapter = new ShoppingClassifyAdapter(classifys.subList(0, (position + 1) * 10));
                } else {

                    // Each middle page is a 10-item window of classifys. subList gives a view
                    // backed by that list, not a copy.
                    classifyAdapter = new ShoppingClassifyAdapter(classifys.subList(position * 10, (position + 1) * 10));
                }
                RecyclerView gvClassify = view.findViewById(R.id.rvClassify);
                gvClassify.setLayoutManager(new GridLayoutManager(mContext, 5));
                gvClassify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", ((DataListBean) baseQuickAdapter.getData().get(i)).id);
                        bundle.putString("name", ((DataListBean) baseQuickAdapter.getData().get(i)).name);
                        ActivitySwitcher.startFragment(getActivity(), ClassifyGoodsFra.class, bundle);
                    }
                });
            }

        }
    };

    private void initClassify() {
        if (classifys != null) {

            // A ceiling division with a minimum of one page. Zero to nine categories give 1 page,
            // 20 give 2, and 23 give 3.
            if (classifys.size() < 10) {
                classifyPage = 1;
            } else if (classifys.size() % 10 == 0) {
                classifyPage = classifys.size() / 10;
            } else {
                classifyPage = classifys.size() / 10 + 1;
            }

            List<View> views = new ArrayList<>();
            // Inflates one empty page view per category page. The banner shows these views, and
            // calssifyAdapter fills each one by its index.
            for (int i = 0; i < classifyPage; i++) {

                views.add(View.inflate(mContext, R.layout.layout_banner_classify, null));
            }
            bannerClassify.setData(views);
            // Five or fewer categories fill a single row of the 5-column grid, so the carousel is
            // shrunk to 100dp.
            if (classifys.size() <= 5) {
                ViewGroup.LayoutParams layoutParams = bannerClassify.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(mContext, 100);
                bannerClassify.setLayoutParams(layoutParams);
            }
            // The adapter is attached after setData, so it fills views that already exist.
            bannerClassify.setAdapter(calssifyAdapter);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the highlighted icon when the shared count is a string other than "0". A null count
        // or "0" shows the normal icon.
        if (AppConsts.mssageNum != null && !AppConsts.mssageNum.equals("0")) {
            ivMessage.setImageResource(R.mipmap.ic_message_home2);
        } else {
            ivMessage.setImageResource(R.mipmap.ic_message_home);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tvSearch:
                ActivitySwitcher.startFragment(getActivity(), SearchFra.class);
                break;
            case R.id.ivLanguage:
                ActivitySwitcher.startFragment(getActivity(), ChangeLanguageFra.class);
                break;
            case R.id.ivMessage:
                // The message list opens only for a logged-in user. Otherwise the tap does nothing
                // here.
                if (CommentUtil.isLogin(mContext)) {

                    ActivitySwitcher.startFragment(getActivity(), MessageListFra.class);
                }
                break;
        }
    }
}
