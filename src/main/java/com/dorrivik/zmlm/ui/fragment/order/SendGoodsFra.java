/*
 * Runs the screen where a user enters shipment details for an order id taken from the fragment
 * arguments. initView loads the return address into three text views and loads the courier
 * companies into two parallel lists: logistics holds the rows and names holds their display names.
 * Tapping the courier field opens a single-choice dialog over names, and the choice sets both the
 * label and kdId. Submitting needs a chosen courier and a non-empty tracking number; it then posts
 * both, posts DoOrderEvent(1), and closes the screen.
 */
package com.dorrivik.zmlm.ui.fragment.order;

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
import com.dorrivik.zmlm.event.DoOrderEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.SingleSelectDialogFra2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 用户寄售货物
 */
public class SendGoodsFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;

    @BindView(R.id.tvusername)
    TextView tvusername;
    @BindView(R.id.tvuserphone)
    TextView tvuserphone;
    @BindView(R.id.tvaddress)
    TextView tvaddress;
    @BindView(R.id.tvLogisticstype)
    TextView tvLogisticstype;
    @BindView(R.id.etlogisticsnum)
    EditText etlogisticsnum;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Order id from the arguments, sent to the server as "soId" by both the address request and
     * the submit request.
     */
    private String ordernum;
    /**
     * Stays null until a courier is picked in the dialog; orderbacklogistics refuses to submit
     * while it is null.
     */
    private String kdId;
    private String logisticsnum;
    /**
     * Courier rows and their names share indexes, so a dialog position picks the matching row in
     * logistics.
     */
    List<DataListBean> logistics=new ArrayList<>();
    List<String> names=new ArrayList<>();
    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_send_goods, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.jssp));
        Bundle bundle=getArguments();
        // Assumes arguments holding "ordernum" were supplied; getArguments() returning null would
        // throw here.
        ordernum=bundle.getString("ordernum");
        getOrderRefundAddress();
        tvSubmit.setOnClickListener(this);
        // Both the submit button and the courier field are routed to the same onClick, which
        // switches on the view id.
        tvLogisticstype.setOnClickListener(this::onClick);
        getKuaidiCompany();
    }

    private void getOrderRefundAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", ordernum);
        mOkHttpHelper.post_json(mContext, Url.getOrderRefundAddress, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The address line is the area followed directly by the address, with no separator
                // between them.
                tvaddress.setText(getResources().getString(R.string.shdz)+"："+resultBean.area+resultBean.address);
                tvusername.setText(getResources().getString(R.string.sjr) +"："+resultBean.name);
                tvuserphone.setText(getResources().getString(R.string.lxdh) +"："+resultBean.phone);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 获取快递列表
     */
    private void getKuaidiCompany() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(getContext(), Url.getKuaidiCompany, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                if (o.dataList != null) {
                    logistics.addAll(o.dataList);
                    // Names are appended in the same order as the rows, which keeps the index
                    // match between the two lists.
                    for (int i=0;i<logistics.size();i++){
                        names.add(logistics.get(i).name);
                    }
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //寄售物流
    private void orderbacklogistics() {
        // The courier check runs first, so an empty form shows only the courier prompt.
        if (kdId==null) {
            ToastUtil.show(getResources().getString(R.string.qxzwllx));
            return;
        }
        // Only an empty tracking number is rejected; any other text is sent unchanged.
        if (TextUtils.isEmpty(etlogisticsnum.getText())) {
            ToastUtil.show(getResources().getString(R.string.qsrwldh));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        params.put("soId",ordernum);
        params.put("kdId",kdId);
        params.put("kdDanhao",etlogisticsnum.getText().toString());
        mOkHttpHelper.post_json(getContext(), Url.sendGoods, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                // The event is posted before the screen closes, so subscribers hear of the
                // shipment even though this fragment goes away.
                EventBus.getDefault().post(new DoOrderEvent(1));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSubmit:
                orderbacklogistics();
                break;
            case R.id.tvLogisticstype:
                // Names is empty until the courier request succeeds with a non-null list, so a
                // toast is shown instead of an empty dialog.
                if(ListUtil.isEmpty(names)){
                    ToastUtil.show("暂无物流类型可选");
                    return;
                }
                new SingleSelectDialogFra2().setItems(names).setTitle(getResources().getString(R.string.qxzwllx)).
                        setOnConfirmClick(new SingleSelectDialogFra2.OnConfirmClick() {
                            @Override
                            public void onConform(int position) {
                                tvLogisticstype.setText(names.get(position));
                                // The same position indexes names for the label and logistics for
                                // the id, keeping what is shown and what is sent in step.
                                kdId = logistics.get(position).id;
                            }
                        }).show(getChildFragmentManager(), "");
                break;
        }
    }
}
