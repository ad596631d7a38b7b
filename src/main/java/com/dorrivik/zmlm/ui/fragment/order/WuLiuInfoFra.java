/*
 * Shows shipment tracking for one parcel. initView reads the courier name, courier code and
 * tracking number from the arguments under the keys TkshOrderFra uses, shows the name and number,
 * and lets the user copy the number to the clipboard. getOrderTracesByJson then posts the code and
 * number, parses the JSON in the response's data field into WuLiuBean, and appends its trace
 * entries to the list the adapter shows. The no-data view stays until a non-empty trace list
 * arrives.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.WuLiuAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.WuLiuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class WuLiuInfoFra extends TitleFragment {

    /**
     * These three values are read once in initView and reused by the copy button and by the
     * tracking request.
     */
    private String kuaidiName;
    private String kuaidiCode;
    private String kuaidiDanhao;
    @BindView(R.id.tvExpressName)
    TextView tvExpressName;
    @BindView(R.id.tvExpressNo)
    TextView tvExpressNo;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    Unbinder unbinder;


    private WuLiuAdapter adapter;
    /**
     * Filled only by a successful, non-empty tracking response, and never cleared.
     */
    private List<WuLiuBean.TracesBean> list;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_wuliu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.wlxx));

        // getArguments must be non-null, so this screen has to be started with a bundle.
        kuaidiDanhao = getArguments().getString("kuaidiDanhao");
        kuaidiCode = getArguments().getString("kuaidiCode");
        kuaidiName = getArguments().getString("kuaidiName");

        tvExpressName.setText(kuaidiName);
        // The result is the localized label, a full-width colon and the number, for example label
        // + "：" + number.
        tvExpressNo.setText(getResources().getString(R.string.wldh) + "：" + kuaidiDanhao);
        list = new ArrayList<>();
        adapter = new WuLiuAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the raw tracking number is copied, not the label shown in tvExpressNo.
                ClipData clip = ClipData.newPlainText("simple text", kuaidiDanhao);
                clipboard.setPrimaryClip(clip);
                ToastUtil.show(mContext.getResources().getString(R.string.fzcg));
            }
        });
        getOrderTracesByJson();
    }

    public void getOrderTracesByJson() {
        Map<String, Object> params = new HashMap<>();
        // The courier code and the tracking number are both needed for the tracking query.
        params.put("bianma", kuaidiCode);
        params.put("danhao", kuaidiDanhao);
        mOkHttpHelper.post_json(mContext, Url.kuaidiChaxun, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean result) {
                if (result.data != null) {
                    // The data field is itself JSON and is parsed a second time into WuLiuBean;
                    // malformed data makes Gson throw.
                    WuLiuBean wuLiuBean = new Gson().fromJson(result.data, WuLiuBean.class);
                    // Only a non-empty trace list hides the no-data view and shows llInfo; an
                    // empty list leaves the views as they were.
                    if (!ListUtil.isEmpty(wuLiuBean.getData())) {
                        llNoData.setVisibility(View.GONE);
                        list.addAll(wuLiuBean.getData());
                        llInfo.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }


}
