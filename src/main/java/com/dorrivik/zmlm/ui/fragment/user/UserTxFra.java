/*
 * Withdrawal form whose account kind comes from the "type" argument; that kind picks both the
 * endpoint that submits a withdrawal and the endpoint that reports the available balance. On
 * creation two requests are started without waiting for each other: one fetches the fee rate for
 * that kind and one the balance, and their callbacks fill the rate and balance fields that the
 * amount watcher and the submit check read later. Submitting checks the three inputs in turn,
 * compares the amount with the balance, requires the agreement box and then posts the request.
 * Success opens the success screen and closes the host activity.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UserTxFra extends TitleFragment implements View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.etAliName)
    EditText etAliName;
    @BindView(R.id.etAliNumber)
    EditText etAliNumber;
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvAllMoney)
    TextView tvAllMoney;
    @BindView(R.id.tvWithdrawalStandard)
    TextView tvWithdrawalStandard;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.tvXy)
    TextView tvXy;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Mirrors the agreement checkbox and is read only by memberWithdrawal, so it stays false until
     * the user ticks the box.
     */
    private boolean isAgree;
    /**
     * Available balance as the server returned it; null until the balance request succeeds, and
     * used both to fill the amount field and as the upper bound on submit.
     */
    private String balance;//余额
    /**
     * Fee as a fraction of the amount; null until the fee-rate request succeeds.
     */
    private String rate;//提现费率

    private int type;//0普通用户1发布者2店铺
    /**
     * Both endpoints are set once in initView from type; they stay null if type is not 0, 1 or 2.
     */
    private String txUrl;
    private String balanceUrl;

    @Override
    public String getTitleName() {
        return "提现";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_tx, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.tixian));
        // Bundle.getInt returns 0 when the key is absent, so a missing argument behaves like case
        // 0; getArguments itself must not be null.
        type=getArguments().getInt("type");
        switch (type){
            case 0://普通用户
                txUrl= Url.memberWithdrawal;
                balanceUrl=Url.getInfo;
                break;
            case 1://发布者
                txUrl= Url.creatorWithdrawal;
                balanceUrl=Url.creatorInfo;
                break;
            case 2://店铺
                txUrl= Url.shopWithdrawal;
                balanceUrl=Url.myShopInfo;
                break;
        }

        tvSubmit.setOnClickListener(this);
        tvAllMoney.setOnClickListener(this::onClick);
        tvXy.setOnClickListener(this::onClick);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty amount resets the payout preview to 0 instead of multiplying an empty
                // string.
                if (TextUtils.isEmpty(etMoney.getText())) {
                    tvPrice.setText("0");
                    return;
                }
                // Until the fee-rate response arrives the preview keeps its previous text; it only
                // updates on the next edit after rate is set.
                if (TextUtils.isEmpty(rate)) {
                    return;
                }
                // Payout preview = amount × (1 − rate), e.g. amount "200" with rate "0.05" gives
                // 200 × 0.95 = 190; the factor is computed as a double and turned back into a
                // string for BigDecimalUtils.
                tvPrice.setText((BigDecimalUtils.multiply(etMoney.getText().toString(), (1 - Double.parseDouble(rate)) + "")) + "");
            }
        });
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        // Both requests are asynchronous and their callbacks may arrive in either order; each one
        // fills only its own field.
        getproportions();
        memberinfo();
    }

    //申请提现
    private void memberWithdrawal() {
        // Checked last, after onClick has validated the fields and the balance, so this toast only
        // appears once the rest of the form passes.
        if (!isAgree) {
            ToastUtil.show("请同意提现协议");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // userId and mOkHttpHelper come from TitleFragment; the amount is sent exactly as typed,
        // not the fee-adjusted preview.
        params.put("uid", userId);
        params.put("aliName", etAliName.getText().toString());
        params.put("aliNumber", etAliNumber.getText().toString());
        params.put("money", etMoney.getText().toString());
        mOkHttpHelper.post_json(getContext(), txUrl, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Opens the success screen, then finishes the current activity so going back does
                // not return to the filled form.
                ActivitySwitcher.startFragment(act, TxSuccessFra.class);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //获取提现费率
    private void getproportions() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "8");
        mOkHttpHelper.post_json(getContext(), Url.getPlatformSet, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The response carries a rate for each account kind; type decides which one is
                // kept.
                switch (type){
                    case 0:
                        rate = resultBean.memberTixianFeilv;
                        break;
                    case 1:
                        rate = resultBean.creatorTixianFeilv;
                        break;
                    case 2:
                        rate = resultBean.shopTixianFeilv;
                        break;
                }
                // Multiplies the fraction by 100 to show it as a percentage, e.g. "0.05" is shown
                // as 5.
                tvWithdrawalStandard.setText("" + BigDecimalUtils.multiply("100", rate));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //获取可提现余额
    private void memberinfo() {
        // Without a logged-in user no request is sent, so balance stays null and tvMoney keeps its
        // layout text.
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), balanceUrl, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Each account kind reads a different balance field from the response; the label
                // text is built the same way for all three.
                switch (type){
                    case 0:
                        balance = resultBean.money;
                        tvMoney.setText(mContext.getResources().getString(R.string.ktxje) + "¥" + balance + ",");
                        break;
                    case 1:
                        balance = resultBean.creatorMoney;
                        tvMoney.setText(mContext.getResources().getString(R.string.ktxje) + "¥" + balance + ",");
                        break;
                    case 2:
                        balance = resultBean.shopMoney;
                        tvMoney.setText(mContext.getResources().getString(R.string.ktxje) + "¥" + balance + ",");
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });
    }

    /**
     * -- 提现
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAllMoney://全部提现
                // Fills the amount with the whole balance; this triggers the text watcher, so the
                // payout preview updates as well.
                etMoney.setText(balance);
                break;
            case R.id.tvSubmit://提现
                // Each empty field shows its own hint as the message, and checking stops at the
                // first failure in the order name, account, amount.
                if (TextUtils.isEmpty(etAliName.getText())) {
                    ToastUtil.show(etAliName.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(etAliNumber.getText())) {
                    ToastUtil.show(etAliNumber.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(etMoney.getText())) {
                    ToastUtil.show(etMoney.getHint().toString());
                    return;
                }
                // Rejects only amounts above the balance, so an amount equal to the balance
                // passes; both sides are compared as strings through BigDecimalUtils.
                if (BigDecimalUtils.compare(etMoney.getText().toString(), balance) > 0) {
                    ToastUtil.show(getResources().getString(R.string.ktxjebz));
                    return;
                }
                memberWithdrawal();
                break;
            case R.id.tvXy:
                // Opens the withdrawal agreement in the shared web fragment, passing its address
                // and title.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", Url.TXXY);
                bundle1.putString("title", mContext.getResources().getString(R.string.txxy));
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle1);
                break;
        }
    }

}
