/*
 * Shows one page at a time of the current user's goods for the state held in `type`, fetched from
 * Url.myGoodsWarehouse into `listBeans`, with pull-to-refresh restarting at page 1 and load-more
 * appending the next page. Tapping a row opens the goods detail activity, and the row's buttons
 * either open AddGoodsFra for editing or, after a confirm dialog, call updateGoodsState. A
 * successful state change reloads this list and posts a DoGoodsEvent, and every registered
 * instance reloads from page 1 when it receives one. `page`, `totalPage` and `listBeans` are
 * shared by the refresh listener and the request callbacks. initView registers with EventBus and
 * onDestroy unregisters.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoGoodsEvent;
import com.dorrivik.zmlm.ui.act.ShopGoodsDetailAct;
import com.dorrivik.zmlm.ui.fragment.shop.adapter.GoodsManagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsManagerListFra  extends CachableFrg {

    /**
     * Goods state this list shows; read from the arguments in initView and sent as the "state"
     * parameter of every list request.
     */
    private int type;
    /**
     * `type` is fixed for the life of the instance and is also passed to GoodsManagerAdapter. It
     * is kept in the arguments, so that a fragment the system re-creates with the no-argument
     * constructor has it too.
     */
    public GoodsManagerListFra(){
    }
    public GoodsManagerListFra(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * 1-based page last requested; totalPage starts at 1 so a load-more before any response
     * reports no more data instead of requesting.
     */
    private int page = 1;
    private int totalPage = 1;
    GoodsManagerAdapter adapter;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    /**
     * The adapter holds this same list instance, so it is only cleared and appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<DataListBean> listBeans;
    @Override
    protected void initView() {
        // Requires arguments with "type"; getArguments() returns null for an instance built with
        // the no-argument constructor and never given arguments.
        type = getArguments().getInt("type");
        // Paired with the unregister in onDestroy; without it the subscriber would keep receiving
        // events after the fragment is destroyed.
        EventBus.getDefault().register(this);
        listBeans = new ArrayList<>();
        adapter = new GoodsManagerAdapter(listBeans,type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The click position is used directly as an index into listBeans, the list the
                // adapter displays.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), ShopGoodsDetailAct.class,bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The case comments label the codes sent to updateGoodsState: "1" deletes, "2"
                // puts the goods on the shelf and "3" takes them off.
                switch (view.getId()){
                    case R.id.flDelete://删除
                        // Only the right-hand button acts; the left-hand callback is empty, so
                        // choosing it sends no request.
                        new NormalDialog(mContext, mContext.getResources().getString(R.string.wxts), mContext.getResources().getString(R.string.nqdysccspm),
                                mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnLeftClick() {

                            }

                            @Override
                            public void OnRightClick() {

                                updateGoodsState(listBeans.get(i).id, "1");
                            }
                        }).show();
                        break;
                    case R.id.flEdit://编辑
                        Bundle bundle = new Bundle();
                        bundle.putString("id",listBeans.get(i).id);
                        ActivitySwitcher.startFragment(getActivity(), AddGoodsFra.class,bundle);

                        break;
                    case R.id.flSj://上架
                        new NormalDialog(mContext, mContext.getResources().getString(R.string.wxts), mContext.getResources().getString(R.string.qdysjcspm),
                                mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnLeftClick() {

                            }

                            @Override
                            public void OnRightClick() {
                                updateGoodsState(listBeans.get(i).id, "2");
                            }
                        }).show();
                        break;
                    case R.id.flXj://下架

                        new NormalDialog(mContext, mContext.getResources().getString(R.string.wxts), mContext.getResources().getString(R.string.qdyxjcspm),
                                mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnLeftClick() {

                            }

                            @Override
                            public void OnRightClick() {
                                updateGoodsState(listBeans.get(i).id, "3");
                            }
                        }).show();

                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page 3 and totalPage 3 no request is sent and the footer switches
                // to no-more-data; with page 2 and totalPage 3, page becomes 3 and is fetched.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the list, and clearing no-more-data
                // lets load-more work again after an earlier end of list.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();
    }


    /**
     * Requests the page in `page` and, in onSuccess, replaces the list when it is page 1 and
     * appends otherwise, then toggles between the list and the empty view.
     */
    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("state", type);
        // The page number is sent as a string, while "state" is sent as the int field.
        params.put("pageNo", page + "");

        mOkHttpHelper.post_json(getContext(), Url.myGoodsWarehouse, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (page > 1) {
                    page--;
                }
                // Failure and error stop the spinners, and a failed load-more steps the page back.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // totalPage comes back as a string; when it is absent the previous value is
                    // kept, and a non-numeric value makes parseInt throw inside this callback.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Example: on refresh the old rows are cleared before the new first page is added;
                // for page 2 the rows are appended after those already shown.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList!=null){
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();
                // The empty view replaces the list only when nothing has been loaded at all, not
                // when a later page comes back empty.
                if( listBeans.size()==0){
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });

    }

    /**
     * The `type` parameter is the action code chosen in the item-child click handler and hides the
     * field of the same name inside this method.
     */
    private void updateGoodsState(String goodsId, String type) {//--操作物品状态（上下架）

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("goodsId", goodsId);
        params.put("type", type);

        mOkHttpHelper.post_json(getContext(), Url.updateGoodsState, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Reloads this list from page 1, then posts DoGoodsEvent(2); this instance is
                // registered too, so addressEvent also runs here and requests page 1 a second
                // time.
                page =1;
                getList();
                EventBus.getDefault().post(new DoGoodsEvent(2));

            }

            // On error nothing changes: the list keeps its rows and is not reloaded.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

        });
    }

    /**
     * Handles every DoGoodsEvent whatever value it carries; delivery on the main thread is needed
     * because it touches refreshLayout and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(DoGoodsEvent doGoodsEvent) {
        page = 1;
        // Clears the no-more-data state so load-more works again after the list is rebuilt from
        // page 1.
        refreshLayout.setNoMoreData(false);
        getList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy() stops event delivery to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
