/*
 * Shows a recommendation page: an image banner loaded from the server and three lists that start
 * as six empty placeholder items each. initView sets up the banner's click routing, the lists and
 * the click listeners, then requests the banner data; the reply fills the banner through
 * bannerAdapter. Clicks open other fragments with ActivitySwitcher or hand off to XmUISdk with
 * fixed ids.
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

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.adapter.Audio2Adapter;
import com.dorrivik.zmlm.ui.fragment.adapter.AudioAdapter;
import com.dorrivik.zmlm.ui.fragment.audio.AudioClassifyFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioListFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class HomeRecommendFra extends CachableFrg implements View.OnClickListener {


    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.flPhb)
    FrameLayout flPhb;
    @BindView(R.id.flJxfl)
    FrameLayout flJxfl;
    @BindView(R.id.tvChangeCnxh)
    TextView tvChangeCnxh;
    @BindView(R.id.rvCnxh)
    RecyclerView rvCnxh;
    @BindView(R.id.tvChangeZjgx)
    TextView tvChangeZjgx;
    @BindView(R.id.rvZjgx)
    RecyclerView rvZjgx;
    @BindView(R.id.rvZshy)
    RecyclerView rvZshy;
    /**
     * bannerList is set only by a non-empty banner reply; the other three each hold six blank
     * DataListBean items created in initView.
     */
    List<DataListBean> bannerList, cnxhList, zjgxList, zshxList;
    AudioAdapter cnxhAdapter, zjgxAdapter;
    Audio2Adapter zshxAdapter;

    @Override
    protected int rootLayout() {
        return R.layout.fra_recommend_home;
    }

    @Override
    protected void initView() {
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                DataListBean bean = (DataListBean) model;
                Bundle bundle = new Bundle();
                switch (bean.type) {
                    case "1"://链接
                        bundle.putString("url", Url.BASE + "/api/display/bannerDetails?id=" + bean.id);
                        bundle.putString("title", "");
                        ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                        break;
                    case "2":
                        break;
                    case "3":
                        break;
                }
            }
        });

        cnxhList = new ArrayList<>();
        zjgxList = new ArrayList<>();
        zshxList = new ArrayList<>();
        // Six blank items per list; with the three-column grids below, each of the first two lists
        // shows two rows of three.
        for (int i = 0; i < 6; i++) {
            cnxhList.add(new DataListBean());
            zjgxList.add(new DataListBean());
            zshxList.add(new DataListBean());
        }
        rvCnxh.setLayoutManager(new GridLayoutManager(mContext, 3));
        cnxhAdapter = new AudioAdapter(cnxhList);
        rvCnxh.setAdapter(cnxhAdapter);

        rvZjgx.setLayoutManager(new GridLayoutManager(mContext, 3));
        zjgxAdapter = new AudioAdapter(zjgxList);
        rvZjgx.setAdapter(zjgxAdapter);

        rvZshy.setLayoutManager(new LinearLayoutManager(mContext));
        zshxAdapter = new Audio2Adapter(zshxList);
        rvZshy.setAdapter(zshxAdapter);

        flPhb.setOnClickListener(this);
        flJxfl.setOnClickListener(this::onClick);
        tvChangeCnxh.setOnClickListener(this::onClick);
        tvChangeZjgx.setOnClickListener(this::onClick);
        // Only the banner is requested here; the three lists keep their placeholders.
        getBanner();
    }

    private void getBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("weizhi", "1");

        mOkHttpHelper.post_json(getContext(), Url.getBanner, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a non-empty list replaces the banner content; the data is set first, then
                // the adapter that draws each item.
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    bannerList = resultBean.dataList;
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
     * Each banner item view is cast to ImageView and given the bean's image through GlideUtil; the
     * field is set at construction, so it exists before any reply arrives.
     */
    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
            DataListBean bean = (DataListBean) model;
            GlideUtil.setImag(getContext(), bean.image, (ImageView) view);
        }
    };

    /**
     * Asks for page 1 with six items for the given type, the same count as each placeholder list.
     */
    private void albumPage(String albumId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", albumId);
        params.put("pageNo", 1);
        params.put("pageSize", 6);

        mOkHttpHelper.post_json(getContext(), Url.getBanner, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    switch (albumId) {
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle for each click; only the flPhb branch fills it, with type 2 for
        // AudioListFra.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.flPhb:
                bundle.putInt("type", 2);
                ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                break;
            case R.id.flJxfl:
                ActivitySwitcher.startFragment(getActivity(), AudioClassifyFra.class);
                break;
            case R.id.tvChangeCnxh:
                // Both buttons open XmUISdk screens for fixed ids, the first an album and the
                // second a track.
                XmUISdk.getInstance().startAlbum(mContext, "15787394");
                break;
            case R.id.tvChangeZjgx:
                XmUISdk.getInstance().startTrack(mContext, "95341929");
                break;
        }
    }
}
