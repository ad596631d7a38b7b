/*
 * Shows the recipient address, name and phone of the order passed in the "bean" argument, and lets
 * the seller pick a courier company and enter a tracking number to ship it. When the view is
 * created, initView fills the labels and requests the courier list, storing the entries in
 * logistics and their names in names at matching positions. Tapping the courier label opens a
 * single-choice dialog over names, and the chosen position copies the matching id from logistics
 * into kdId. Tapping submit checks kdId and the tracking number, posts them with the order id, and
 * on success sends a DoShopOrderEvent(1) and closes the hosting activity.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoShopOrderEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.SingleSelectDialogFra2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 发货
 */

public class SendGoodsFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.tvaddress)
    TextView tvaddress;
    @BindView(R.id.tvuserphone)
    TextView tvuserphone;
    @BindView(R.id.tvusername)
    TextView tvusername;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvLogisticstype)
    TextView tvLogisticstype;
    @BindView(R.id.etlogisticsnum)
    EditText etlogisticsnum;
    Unbinder unbinder;
    /**
     * Courier entries from the server; entry i here belongs to the display name at index i in
     * names.
     */
    List<DataListBean> logistics;
    DataListBean orderBean;
    List<String> names;
    /**
     * Id of the chosen courier; it stays null until the user confirms a choice in the dialog, and
     * submission is refused while it is null.
     */
    private String kdId;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_send_goods, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so the view fields are null after this point.
        unbinder.unbind();
    }

    private void initView() {
        orderBean = (DataListBean) getArguments().getSerializable("bean");
        if (orderBean != null) {
            tvaddress.setText(getResources().getString(R.string.shdz) + "：" + orderBean.addressArea + orderBean.addressAddress);
            tvusername.setText(getResources().getString(R.string.sjr) + "：" + orderBean.addressName);
            tvuserphone.setText(getResources().getString(R.string.lxdh) + "：" + orderBean.addressPhone);
        }
        tvSubmit.setOnClickListener(this);
        tvLogisticstype.setOnClickListener(this);
        // The lists exist before the request starts, so the success callback has somewhere to add
        // entries, and the courier label shows the empty-list toast until the reply arrives.
        logistics = new ArrayList<>();
        names = new ArrayList<>();
        getKuaidiCompany();
    }

    private void deliverorderlogistics() {
        // The checks run in order, courier first and then tracking number, and each shows its own
        // toast and returns without sending a request.
        if (kdId == null) {
            ToastUtil.show(getResources().getString(R.string.qxzwllx));
            return;
        }
        if (TextUtils.isEmpty(etlogisticsnum.getText())) {
            ToastUtil.show(getResources().getString(R.string.qsrwldh));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderBean.id);
        params.put("kdId", kdId);
        params.put("kdDanhao", etlogisticsnum.getText().toString());

        mOkHttpHelper.post_json(getContext(), Url.shopOrderFahuo, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Subscribers are notified with code 1 before the activity finishes.
                EventBus.getDefault().post(new DoShopOrderEvent(1));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void getKuaidiCompany() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(getContext(), Url.getKuaidiCompany, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null dataList leaves both lists empty, so tapping the courier label keeps
                // showing the "none available" toast.
                if (resultBean.dataList != null) {
                    logistics.addAll(resultBean.dataList);
                    for (int i = 0; i < logistics.size(); i++) {
                        names.add(logistics.get(i).name);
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
        switch (view.getId()) {
            case R.id.tvSubmit:
                deliverorderlogistics();
                break;
            case R.id.tvLogisticstype:
                if (ListUtil.isEmpty(names)) {
                    ToastUtil.show("暂无物流类型可选");
                    return;
                }
                new SingleSelectDialogFra2().setItems(names).setTitle(getResources().getString(R.string.qxzwllx)).setOnConfirmClick
                        (new SingleSelectDialogFra2.OnConfirmClick() {
                            @Override
                            public void onConform(final int position) {
                                tvLogisticstype.setText(names.get(position));
                                // One position indexes both lists, which holds because names was
                                // built from logistics in the same order: position 2 shows the
                                // name from logistics entry 2 and stores that same entry's id.
                                kdId = logistics.get(position).id;
                            }
                        }).show(getChildFragmentManager(), "");
                break;

        }
    }
}
