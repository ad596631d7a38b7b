/*
 * Lists the reasons an order can be cancelled, lets the user pick one, and sends the cancel
 * request for the order number passed in the arguments. initView binds the list and the confirm
 * button, then fetches the reasons into the list the adapter already holds. Confirm does nothing
 * but show a toast until a row is tapped. On success it posts a DoOrderEvent of type 1 and closes
 * the host activity.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.SingleChooseAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CancelOrderFra extends TitleFragment {
    Unbinder unbinder;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.rv)
    MaxHeightRecyclerview rv;
    SingleChooseAdapter adapter;
    private String ordernum;
    List<DataListBean> reasons;
    /**
     * -1 means nothing is chosen yet. The confirm handler checks it before cancelOrder indexes
     * into reasons.
     */
    private int choosePos = -1;//当前选中原因的位置
    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fra_cancel_order, container, false);

        // Binding must come before initView, which uses rv and tvConfirm at once.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.qxyy));
        // Requires arguments holding "ordernum". It is later sent as orderId.
        ordernum = getArguments().getString("ordernum");
        reasons = new ArrayList<>();
        // The adapter keeps this same list object, so the later addAll plus notifyDataSetChanged
        // shows the rows without a new adapter.
        adapter = new SingleChooseAdapter(reasons);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped position is an index into reasons. For example, the third row sets 2,
                // and cancelOrder sends reasons.get(2).id.
                choosePos = i;
                adapter.setSelectPoi(i);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(choosePos==-1) {
                    // The message joins two string resources.
                    ToastUtil.show(getResources().getString(R.string.qxz)+getResources().getString(R.string.qxyy));
                    return;
                }
                cancelOrder();
            }
        });
        // Sent after the adapter is attached, so rows appear whenever the response arrives.
        getGoodsOrderCancelReason();
    }
    private void getGoodsOrderCancelReason(){
        // The reasons request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(getContext(), Url.getGoodsOrderCancelReason, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null dataList leaves the list empty, so no row can be chosen and confirm keeps
                // showing the toast.
                if(resultBean.dataList!=null){
                    reasons.addAll(resultBean.dataList);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
    private void cancelOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", ordernum);
        params.put("reasonId", reasons.get(choosePos).id);
        mOkHttpHelper.post_json(getContext(), Url.cancelOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // ConfirmOrderFra finishes only on type 3, so it ignores this type 1 event.
                EventBus.getDefault().post(new DoOrderEvent(1));
                act.finishSelf();

            }
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
