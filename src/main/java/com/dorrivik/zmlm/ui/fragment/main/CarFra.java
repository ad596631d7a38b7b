/*
 * Runs the shopping cart screen. Each time the fragment resumes it loads the user's cart from the
 * server as a list of shops, each holding its items in dataList. Item selection drives everything
 * else: refreshData derives each shop's flag, the select-all box, the unit count and the total
 * price from the items' isSelect flags. Quantity changes are sent to the server one item at a
 * time, and deletion sends all selected item ids and then reloads the list. A manage toggle swaps
 * the buy button for the delete button, and buy passes the shops that have selected items on to
 * ConfirmOrderFra.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.CarAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.order.ConfirmOrderFra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class CarFra extends CachableFrg implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.tvManger)
    TextView tvManger;
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    /**
     * Records cbAll's state after the user's own tap; refreshData changes cbAll but never this
     * field.
     */
    private boolean isSelectAll = false;

    CarAdapter adapter;
    List<DataListBean> listBeans;

    private DataListBean bean;
    /**
     * False shows tvBuy and true shows tvDelete; only a tvManger tap flips it.
     */
    private boolean isManager;

    @Override
    protected int rootLayout() {
        return R.layout.fra_car_home;
    }


    @Override
    protected void initView() {
        tvManger.setOnClickListener(this);
        // Goes to the same onClick switch as the other buttons that use this.
        tvDelete.setOnClickListener(this::onClick);
        listBeans = new ArrayList<>();
        adapter = new CarAdapter(mContext, listBeans);
        // The adapter reports a checkbox change with no arguments, and a quantity change with the
        // shop's position and the item's position inside that shop.
        adapter.setOnItemClickListener(new CarAdapter.OnItemDoListener() {
            @Override
            public void OnCheckChange() {
                refreshData();
            }

            @Override
            public void OnChildNumChange(int position, int childPosition) {
                // Sends the num already held in the item's bean, so the server gets whatever value
                // that bean holds when the adapter calls back.
                editproductcar(listBeans.get(position).dataList.get(childPosition).id, listBeans.get(position).dataList.get(childPosition).num);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        tvBuy.setOnClickListener(this);

        // Only the user's own tap selects or clears every item: refreshData sets cbAll in code,
        // which calls no click listener.
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectAll = cbAll.isChecked();
                setSelect(isSelectAll);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume rebuilds listBeans, which also brings back items that the buy
        // path removed from the shared shop objects.
        getmyproductcarlist();

    }

    /**
     * With no userId no request is sent and the current list stays on screen.
     */
    private void getmyproductcarlist() {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", userId);
        // Only onSuccess does anything; a failed or rejected request leaves the list and totals as
        // they were.
        OkHttpHelper.getInstance().post_json(mContext, Url.shopcarPage, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The adapter was built with this same list object, so it is cleared and refilled
                // in place rather than replaced with a new list.
                listBeans.clear();

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();
                // An empty result hides the list and shows the llNoData panel in its place.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                // Selection flags come from the server beans as received, so shop flags, cbAll and
                // the totals must be worked out again.
                refreshData();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * On success only local totals are recomputed; the list is not fetched again.
     */
    private void editproductcar(String shopCarId, String num) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", userId);
        param.put("shopCarId", shopCarId);
        param.put("num", num);
        OkHttpHelper.getInstance().post_json(mContext, Url.shopcarEditNum, param, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshData();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Collects the ids of selected items across every shop; shop-level flags are ignored.
     */
    private void deleteproductcar() {
        List<String> shopCarIds = new ArrayList<>();
        for (int i = 0; i < listBeans.size(); i++) {
            for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {
                if (listBeans.get(i).dataList.get(j).isSelect) {
                    shopCarIds.add(listBeans.get(i).dataList.get(j).id);
                }
            }
        }
        // With nothing selected a toast is shown and no request is sent.
        if (ListUtil.isEmpty(shopCarIds)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzyscdsp));

            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", userId);
        // All ids go in one request, joined into one string with "," as the separator.
        param.put("shopCarIds", ListUtil.separateList(shopCarIds, ","));
        OkHttpHelper.getInstance().post_json(mContext, Url.delShopcar, param, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The cart is fetched again rather than edited locally, so the screen shows the
                // server's view after deletion.
                getmyproductcarlist();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * An empty cart, or shops with empty dataList, yields false, so cbAll stays unchecked when
     * nothing is listed.
     */
    private boolean isSelectAll() {
        boolean hasItem = false;

        for (int i = 0; i < listBeans.size(); i++) {

            for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {

                hasItem = true;
                if (!listBeans.get(i).dataList.get(j).isSelect) {
                    return false;
                }
            }
        }
        return hasItem;
    }

    /**
     * First sets each shop's flag from its items, then cbAll, then the unit count and total. A
     * shop with an empty dataList ends with isSelect true, because the inner loop never clears it.
     * For example, a shop with item A selected (price 3.5, num 2) and item B unselected ends with
     * its flag false, goodsNum 2 and a total of 7.0.
     */
    private void refreshData() {

        for (int i = 0; i < listBeans.size(); i++) {

            boolean isSelectShop = true;

            for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {

                if (!listBeans.get(i).dataList.get(j).isSelect) {
                    isSelectShop = false;
                }
            }

            listBeans.get(i).isSelect = isSelectShop;
        }

        adapter.notifyDataSetChanged();

        if (isSelectAll()) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }

        double total = 0;

        // Reset before summing so that a second call does not add to the old count.
        goodsNum = 0;

        for (int i = 0; i < listBeans.size(); i++) {

            for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {
                if (listBeans.get(i).dataList.get(j).isSelect) {
                    // num is a String; a value that is not an integer makes Integer.parseInt throw
                    // NumberFormatException.
                    goodsNum += Integer.parseInt(listBeans.get(i).dataList.get(j).num);
                    // Each selected item adds price × num; the running total is turned into a
                    // string for every add and the result is stored back as a double.
                    total = BigDecimalUtils.add(total + "", BigDecimalUtils.multiply(listBeans.get(i).dataList.get(j).price, listBeans.get(i).dataList.get(j).num) + "");
                }
            }
        }

        tvBuy.setText(getResources().getString(R.string.jiesuan) + "(" + goodsNum + ")");
        // Uses Java's default double-to-string conversion, so a total of 7 shows as "¥7.0".
        tvTotalPrice.setText("¥" + total);
    }

    /**
     * Gives every shop and every item the same flag, then lets refreshData update cbAll, the count
     * and the price.
     */
    private void setSelect(boolean isAll) {

        for (int i = 0; i < listBeans.size(); i++) {

            if (isAll) {
                listBeans.get(i).isSelect = true;
            } else {
                listBeans.get(i).isSelect = false;
            }

            for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {

                if (isAll) {
                    listBeans.get(i).dataList.get(j).isSelect = true;
                } else {
                    listBeans.get(i).dataList.get(j).isSelect = false;
                }
            }
        }
        refreshData();
    }

    /**
     * Sum of the nums of all selected items, kept by refreshData; the buy branch reads it to
     * decide whether to proceed.
     */
    int goodsNum = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvManger:
                isManager = !isManager;
                if (isManager) {
                    tvManger.setText(getResources().getString(R.string.wancheng));

                    tvDelete.setVisibility(View.VISIBLE);
                    tvBuy.setVisibility(View.GONE);
                } else {
                    tvManger.setText(getResources().getString(R.string.bianji));

                    tvDelete.setVisibility(View.GONE);
                    tvBuy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvDelete:
                deleteproductcar();
                break;
            case R.id.tvBuy:
                // The check uses units rather than items, so if every selected item has num 0 the
                // toast is shown instead of going to checkout.
                if (goodsNum > 0) {
                    Bundle bundle = new Bundle();
                    // Holds references to the shops in listBeans, not copies of them.
                    ArrayList<DataListBean> checkoutShops = new ArrayList<>();
                    for (int i = 0; i < listBeans.size(); i++) {
                        for (int j = 0; j < listBeans.get(i).dataList.size(); j++) {
                            if (listBeans.get(i).dataList.get(j).isSelect) {
                                // each shop with at least one selected item is added once
                                checkoutShops.add(listBeans.get(i));
                                break;
                            }
                        }

                    }

                    for (int i = 0; i < checkoutShops.size(); i++) {

                        for (int j = 0; j < checkoutShops.get(i).dataList.size(); j++) {

                            if (!checkoutShops.get(i).dataList.get(j).isSelect) {
                                // checkoutShops holds the same shop objects as listBeans, so removing
                                // unselected items here also removes them from the cart list on
                                // screen. The list is rebuilt from the server in onResume. j--
                                // keeps the index on the item that shifted into slot j.
                                checkoutShops.get(i).dataList.remove(j);
                                j--;
                            }

                        }
                    }
                    // ConfirmOrderFra receives the pruned shops under "list" together with type 1.
                    bundle.putSerializable("list", checkoutShops);
                    bundle.putInt("type", 1);
                    ActivitySwitcher.startFragment(mContext, ConfirmOrderFra.class, bundle);
                } else {
                    ToastUtil.show(getResources().getString(R.string.qxzsp));
                }
                break;
        }
    }
}
