/*
 * Reviews come from Url.myPingjia in a paged list that PagedList and UserEvaluateGoodsAdpter
 * share. A row opens GoodsDetailAct with its goodsId. The delete icon opens a NormalDialog, and
 * only its right button posts the review's id to Url.deletePingjia, dropping the review from the
 * list once the server answers.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserEvaluateGoodsAdpter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的评价: the reviews I wrote of goods, with the shops' replies; a review opens its goods, and one
 * is deleted after asking.
 */
public class UserEvaluateFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();
    private UserEvaluateGoodsAdpter adapter;

    @Override
    public String getTitleName() {
        return getString(R.string.wdpj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        adapter = new UserEvaluateGoodsAdpter(listBeans);
        adapter.setOnItemClickListener((a, view, i) -> {
            Bundle bundle = new Bundle();
            // Passes goodsId, not the review id, so the goods page opens.
            bundle.putString("id", listBeans.get(i).goodsId);
            ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
        });
        adapter.setOnItemChildClickListener((a, view, i) -> {
            // Clicks on other child views do nothing.
            if (view.getId() == R.id.ivDelete) {
                new NormalDialog(mContext, getString(R.string.wxts), getString(R.string.qdyscgpj), getString(R.string.queding),
                        getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    // The left button has no action, so no request is sent.
                    @Override
                    public void OnLeftClick() {
                    }

                    @Override
                    public void OnRightClick() {
                        // The review is read from the list when the right button is pressed, not
                        // when the icon was clicked.
                        delete(listBeans.get(i));
                    }
                }).show();
            }
        });
        new PagedList(rootView, Url.myPingjia, new HashMap<>(), listBeans, adapter, new LinearLayoutManager(mContext)).reload();
        return rootView;
    }

    /**
     * Sends the review's own id as pjId, together with the member id.
     */
    private void delete(DataListBean review) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pjId", review.id);
        mOkHttpHelper.post_json(mContext, Url.deletePingjia, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Removes the bean itself, so its position at that time does not matter.
                listBeans.remove(review);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
