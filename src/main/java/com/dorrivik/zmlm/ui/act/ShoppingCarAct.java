/*
 * Shows the user's shopping cart as shops that each hold item lines, and keeps the selection, item
 * count and price total in step with the server. onResume reloads the cart into listBeans, which
 * is the same list instance the adapter draws from. Adapter callbacks and the select-all box
 * change the selection flags, and each of those paths ends in refreshData. refreshData works out
 * the shop flags, the select-all box, goodsNum and the total price again from the item flags.
 * Quantity edits and deletes are posted to the server and then either recomputed locally or
 * reloaded, and the buy button passes the selected shops and items to ConfirmOrderFra.
 */
package com.dorrivik.zmlm.ui.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ListUtil;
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

public class ShoppingCarAct extends BaseFragAct implements View.OnClickListener {
    private Context mContext;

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
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvManger)
    TextView tvManger;
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    /**
     * Built over listBeans itself, so that list must be cleared and refilled in place, never
     * replaced, or the adapter would keep drawing the old list.
     */
    CarAdapter adapter;
    List<DataListBean> listBeans;

    /**
     * Last value reported by the select-all checkbox; setSelect reads it when the box is tapped.
     */
    private boolean isSelectAll = false;
    /**
     * True while manage mode shows the delete button in place of the buy button.
     */
    private boolean isManager;

    private DataListBean bean;
    /**
     * Sum of the quantities of the selected items, not the number of lines, set by refreshData;
     * the buy button only proceeds when it is above zero.
     */
    int goodsNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopping_car);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.main_color);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont( false, 0.2f);
        mImmersionBar.init();
        mContext = this;
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(this::onClick);
        tvManger.setOnClickListener(this::onClick);
        tvDelete.setOnClickListener(this::onClick);

        listBeans = new ArrayList<>();

        adapter = new CarAdapter(mContext, listBeans);
        // Both callbacks arrive after the adapter has already changed the bean: a check toggle
        // only needs the totals recomputed, while a quantity change also posts that line's new num
        // to the server.
        adapter.setOnItemClickListener(new CarAdapter.OnItemDoListener() {
            @Override
            public void OnCheckChange() {
                refreshData();
            }

            @Override
            public void OnChildNumChange(int groupPosition, int childPosition) {
                editproductcar(listBeans.get(groupPosition).detailList.get(childPosition).id,
                        listBeans.get(groupPosition).detailList.get(childPosition).num);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        tvBuy.setOnClickListener(this);
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelectAll = b;
                // refreshData calls setChecked with the value isSelectAll() reports, so that
                // change returns here and does not loop; only a change that disagrees with the
                // items, such as a user tap, reaches setSelect. Example: all three items are
                // selected and the user unchecks the box, so b is false while isSelectAll() is
                // true, and every flag is cleared.
                if (b == isSelectAll()) {
                    return;
                }
                setSelect(isSelectAll);
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads each time the screen returns to the foreground, so quantities or deletions made
        // elsewhere, for example after ordering, show up.
        super.onResume();
        getmyproductcarlist();
    }

    /*
     * 获取购物车列表
     * */
    private void getmyproductcarlist() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", userId);

        OkHttpHelper.getInstance().post_json(mContext, Url.getmyproductcarlist, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                showLoadError();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Cleared and refilled in place to keep the adapter's reference valid; a null
                // dataList leaves the cart empty rather than failing.
                listBeans.clear();
                if (resultBean.dataList != null){
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // Swaps the list for the empty view when the server returns no shops.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                // Recomputes the flags and totals, since fresh data may carry different selections
                // and quantities.
                refreshData();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                showLoadError();
            }

            @Override
            public void onResponse(Response response) {
            }
        });
    }

    private void showLoadError() {
        ToastUtil.show("加载失败");
        // Rows already on screen stay after a failed reload; the empty view appears only when
        // there was nothing to show.
        if (listBeans.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /*
     * 修改购物车商品
     * */
    private void editproductcar(String pcid, String amounts) {
        // Sends one line's id and its new quantity; the adapter has already stored that quantity
        // in the bean, so success only needs the totals recomputed from it.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", userId);
        param.put("pcid", pcid);
        param.put("amounts", amounts);

        OkHttpHelper.getInstance().post_json(mContext, Url.editproductcar, param,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // On error or failure the cart is reloaded from the server, restoring the
                        // stored quantities.
                        refreshData();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        getmyproductcarlist();
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        getmyproductcarlist();
                    }

                });
    }

    /*
     * 删除购物车商品
     * */
    private void deleteproductcar() {
        // Collects the ids of selected items across all shops; the shop flags are not consulted.
        List<String> pcids = new ArrayList<>();

        for (int i = 0; i < listBeans.size(); i++) {
            for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                if (listBeans.get(i).detailList.get(j).isSelect) {
                    pcids.add(listBeans.get(i).detailList.get(j).id);
                }
            }
        }

        // With nothing selected it shows a warning and sends no request.
        if (ListUtil.isEmpty(pcids)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzyscdsp));
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("pcids", pcids);

        OkHttpHelper.getInstance().post_json(mContext, Url.deleteproductcar, param,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Reloads the cart so the deleted lines disappear and the totals are
                        // recomputed.
                        getmyproductcarlist();
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                    }
                });
    }

    /**
     * An empty cart, or shops with no items, count as not selected.
     */
    private boolean isSelectAll() {
        // Stops at the first unselected item; hasItem records that the loop saw at least one item.
        boolean hasItem = false;
        for (int i = 0; i < listBeans.size(); i++) {
            for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                hasItem = true;
                if (!listBeans.get(i).detailList.get(j).isSelect) {
                    return false;
                }
            }
        }
        return hasItem;
    }

    private void refreshData() {

        // A shop counts as selected when every one of its items is; a shop with no items ends up
        // selected.
        for (int i = 0; i < listBeans.size(); i++) {
            boolean isSelectShop = true;
            for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                if (!listBeans.get(i).detailList.get(j).isSelect) {
                    isSelectShop = false;
                }
            }
            listBeans.get(i).isSelect = isSelectShop;
        }
        adapter.notifyDataSetChanged();

        // Setting the box here re-enters its listener, which returns early because the new state
        // matches isSelectAll().
        if (isSelectAll()) {        // 当子项全都是选中的状态，全选框也是选中状态
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }

        double total = 0;
        goodsNum = 0;
        // Example: selected lines priced 12.5 x 2 and 3 x 1 give goodsNum 3 and the text "¥28.0".
        // Each num must parse as an integer, or parseInt throws.
        for (int i = 0; i < listBeans.size(); i++) {
            for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                if (listBeans.get(i).detailList.get(j).isSelect) {
                    goodsNum += Integer.parseInt(listBeans.get(i).detailList.get(j).num);
                    // Each line's price times quantity is added through BigDecimalUtils on the
                    // string forms of the values.
                    total = BigDecimalUtils.add(total + "",
                            BigDecimalUtils.multiply(listBeans.get(i).detailList.get(j).price,
                                    listBeans.get(i).detailList.get(j).num) + "");
                }
            }
        }

        tvBuy.setText("去结算(" + goodsNum + ")");
        tvTotalPrice.setText("¥" + total);
    }

    /**
     * Forces every shop and item flag to isAll, then lets refreshData redraw and recompute the
     * totals; the box it re-checks already matches, so no further setSelect follows.
     */
    private void setSelect(boolean isAll) {
        for (int i = 0; i < listBeans.size(); i++) {
            if (isAll) {
                listBeans.get(i).isSelect = true;
            } else {
                listBeans.get(i).isSelect = false;
            }
            for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                if (isAll) {
                    listBeans.get(i).detailList.get(j).isSelect = true;
                } else {
                    listBeans.get(i).detailList.get(j).isSelect = false;
                }
            }
        }
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvManger:
                // Manage mode swaps the buy button for delete; the selection is kept across the
                // switch.
                isManager = !isManager;
                if (isManager) {
                    tvManger.setText("完成");
                    tvDelete.setVisibility(View.VISIBLE);
                    tvBuy.setVisibility(View.GONE);
                } else {
                    tvManger.setText("管理");
                    tvDelete.setVisibility(View.GONE);
                    tvBuy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDelete://删除
                deleteproductcar();
                break;
            case R.id.tvBuy:
                if (goodsNum>0){
                    Bundle bundle = new Bundle();
                    ArrayList<DataListBean> items = new ArrayList<>();
                    // Adds each shop that has at least one selected item, once per shop.
                    for (int i = 0; i < listBeans.size(); i++) {
                        for (int j = 0; j < listBeans.get(i).detailList.size(); j++) {
                            if (listBeans.get(i).detailList.get(j).isSelect) {
                                items.add(listBeans.get(i));
                                // 每个店铺只加入一次
                                break;
                            }
                        }
                    }

                    // Drops the unselected lines from the collected shops; j-- keeps the index on
                    // the element that slid into the removed slot.
                    for (int i = 0; i < items.size(); i++) {
                        for (int j = 0; j < items.get(i).detailList.size(); j++) {
                            if (!items.get(i).detailList.get(j).isSelect) {
                                items.get(i).detailList.remove(j);
                                j--;
                            }
                        }
                    }

                    // The pruned shops go to ConfirmOrderFra under "list", together with type 1.
                    bundle.putSerializable("list", items);
                    bundle.putInt("type", 1);
                    ActivitySwitcher.startFragment( mContext, ConfirmOrderFra.class,bundle);
                }else{
                    ToastUtil.show("请选择结算商品");
                }

                break;
            default:
                break;

        }
    }
}
