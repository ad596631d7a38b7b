/*
 * Builds the order-confirmation screen from a list of shop groups, each holding goods lines. It
 * computes each group's subtotal and the grand total, and loads the default delivery address. The
 * address row opens AddressListFra for a result that can replace the address. Submit creates
 * either a single-item order (type 0) or cart orders (any other type), then opens PayOrderFra with
 * the returned order number and amount. addressid is shared by both submit paths, and each refuses
 * to run while it is empty. The screen subscribes to EventBus from initView until onDestroy. A
 * DoOrderEvent of type 3 closes it, and a NormalEvent "refreshGoods" recomputes the totals.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.ConfirmOrderShopAdapter;
import com.dorrivik.zmlm.bean.CidlistBean;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.user.AddressListFra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    ConfirmOrderShopAdapter adapter;
    /**
     * One entry per shop. Each entry's dataList holds goods lines with price, num, id, goodsId and
     * skuId, and the entry itself carries remarks and the computed allGoodsMoney.
     */
    List<DataListBean> items;

    /**
     * onClick treats any value other than 0 as the cart path.
     */
    private int type;//type为0，立即购买，为1购物车购买
    /**
     * Stays null until the default-address response or an address picked from the list sets it.
     */
    private String addressid;//收货地址id

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_confirm, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.tjdd));
        // Registering before the null check keeps this paired with the unregister in onDestroy,
        // even on the early return.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        items = (ArrayList) getArguments().getSerializable("list");
        // With no list, the adapter is never set, no listeners are attached and the address is not
        // requested.
        if (items == null) {
            return;
        }
        for(int i=0;i<items.size();i++){
            String allGoodsMoney = "0";
            for(int j=0;j<items.get(i).dataList.size();j++){
                allGoodsMoney = "" + BigDecimalUtils.add(allGoodsMoney, "" + BigDecimalUtils.multiply(items.get(i).dataList.get(j).price, items.get(i).dataList.get(j).num));
            }
            items.get(i).allGoodsMoney = allGoodsMoney;
        }
        adapter = new ConfirmOrderShopAdapter(items);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Runs only after the null check above, since it loops over items.
        refreshTotalMoney();
        llAddress.setOnClickListener(this);
        // The method reference routes submit to the same onClick that handles the address row.
        tvSubmit.setOnClickListener(this::onClick);
        getAddressList();
    }

    private void getAddressList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.getDefaultAddress, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // With no addressId the labels stay as inflated, and submit shows the
                // select-address toast.
                if (StringUtil.isNoEmpty(resultBean.addressId)) {
                    tvAddress.setText(resultBean.area + resultBean.address);//详细地址
                    // Shows the name followed by the phone passed through
                    // PhoneNumUtils.hindMiddle.
                    tvUserName.setText(resultBean.name + PhoneNumUtils.hindMiddle(resultBean.phone));//收货人
                    addressid = resultBean.addressId;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void immediatelypurchase() {
        if (StringUtil.isEmpty(addressid)) {
            ToastUtil.show(getResources().getString(R.string.qxzshdz));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // An immediate purchase reads only the first line of the first shop, so the list must hold
        // at least one group with one line.
        params.put("goodsId", items.get(0).dataList.get(0).goodsId);
        params.put("skuId", items.get(0).dataList.get(0).skuId);
        params.put("num", items.get(0).dataList.get(0).num);
        params.put("addressId", addressid);
        // The first shop's remarks become the order note.
        params.put("note", items.get(0).remarks);
        mOkHttpHelper.post_json(getContext(), Url.goodsCreateOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                // PayOrderFra receives orderId and orderPrice under these keys, with type 0. The
                // cart path fills the same keys from orderNumberMain and orderPriceSum, with type
                // 1.
                bundle.putString("ordernum", resultBean.orderId);
                bundle.putString("paymoney", resultBean.orderPrice);
                bundle.putInt("type", 0);
                ActivitySwitcher.startFragment(act, PayOrderFra.class, bundle);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void shopgoodscarpurchase() {
        if (StringUtil.isEmpty(addressid)) {
            ToastUtil.show(getResources().getString(R.string.qxzshdz));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("addressId", addressid);
        List<CidlistBean> cidlist = new ArrayList<>();
        // Builds one CidlistBean per shop, holding its shopId, its remarks and the ids of its
        // lines, joined with "," by ListUtil.separateList.
        for (int i = 0; i < items.size(); i++) {
            CidlistBean cidlistBean = new CidlistBean();
            cidlistBean.shopId = items.get(i).shopId;
            cidlistBean.note = items.get(i).remarks;
            List<String> list = new ArrayList<>();
            for (int j = 0; j < items.get(i).dataList.size(); j++) {
                list.add(items.get(i).dataList.get(j).id);
            }
            cidlistBean.shopcarIds = ListUtil.separateList(list, ",");
            cidlist.add(cidlistBean);
        }
        // The whole per-shop list is sent as one JSON string in the infos field.
        params.put("infos", new Gson().toJson(cidlist));
        mOkHttpHelper.post_json(getContext(), Url.shopcarCreateOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", resultBean.orderNumberMain);
                bundle.putString("paymoney", resultBean.orderPriceSum);
                bundle.putInt("type", 1);
                ActivitySwitcher.startFragment(act, PayOrderFra.class, bundle);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is read. The chosen address comes back as a DataListBean in the
        // "data" extra, and it replaces the labels and addressid.
        if (resultCode == 2) {
            DataListBean addressBean = (DataListBean) data.getSerializableExtra("data");
            tvAddress.setText(addressBean.area + addressBean.address);
            tvUserName.setText(addressBean.name + PhoneNumUtils.hindMiddle(addressBean.phone));
            addressid = addressBean.addressId;
        }
    }

    @Override
    public void onClick(View view) {
        // The bundle is filled only by the address case.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.llAddress://地址
                bundle.putBoolean("isSelect", true);
                // Request code 2, with isSelect set to true. The picked address comes back through
                // onActivityResult.
                ActivitySwitcher.startFrgForResult(act, AddressListFra.class, bundle, 2);
                break;
            case R.id.tvSubmit://提交订单
                if (type == 0) {
                    immediatelypurchase();
                } else {
                    shopgoodscarpurchase();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recomputes every shop subtotal from the current price and num, then adds the subtotals. For
     * example, subtotals 28 and 10 show 38 in tvOrderPrice. It assumes items is non-null.
     */
    private void refreshTotalMoney() {
        for(int i=0;i<items.size();i++){
            String allGoodsMoney = "0";
            for(int j=0;j<items.get(i).dataList.size();j++){
                allGoodsMoney = "" + BigDecimalUtils.add(allGoodsMoney, "" + BigDecimalUtils.multiply(items.get(i).dataList.get(j).price, items.get(i).dataList.get(j).num));
            }
            items.get(i).allGoodsMoney = allGoodsMoney;
        }
        String total = "0";
        for (int i=0;i<items.size();i++) {
            total = "" + BigDecimalUtils.add(items.get(i).allGoodsMoney,total);
        }
        tvOrderPrice.setText(total);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(DoOrderEvent doOrderEvent) {
        // Only type 3 closes the screen. Other types, such as the 1 posted by CancelOrderFra, are
        // ignored.
        if (doOrderEvent.getType() == 3) {
            act.finishSelf();
        }
    }
    //刷新选中购物车商品数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(NormalEvent event) {
        // Recomputes from the data already held in items, with no network request.
        if (event.event.equals("refreshGoods")) {
            refreshTotalMoney();
        }
    }
}
