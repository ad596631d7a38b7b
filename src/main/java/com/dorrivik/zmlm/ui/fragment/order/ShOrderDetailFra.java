/*
 * Loads one after-sales record from Url.refundOrderDetails, using the "id" argument and the
 * current userId. It then fills the bound views from the response: state text, amount, order
 * number, reason, description, photo grid, return address, courier, and one inflated row for each
 * goods item. The request is sent as soon as the view is created, and all filling happens in
 * onSuccess.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.RvImageAdapter;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Response;

/**
 * 售后详情: one after-sales record ("id"): its state, refund, reason, photos, goods, and where the
 * goods go back to.
 */
public class ShOrderDetailFra extends TitleFragment {

    /** The state texts of an after-sales record, as the after-sales list shows them. */
    private static final int[] STATES = {0, R.string.dsh, R.string.ytydjhsp, R.string.ddsjqssp, R.string.sjyqs,
            R.string.ytk, R.string.yjj, R.string.ycx};

    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.rvImage)
    RecyclerView rvImage;
    @BindView(R.id.llGoods)
    LinearLayout llGoods;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvKuaidi)
    TextView tvKuaidi;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "售后详情";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_sh_order_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Photos appear three to a row.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // The record id comes in as a string argument and is sent unchanged.
        params.put("id", getArguments().getString("id"));
        mOkHttpHelper.post_json(mContext, Url.refundOrderDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean bean) {
                // A missing state counts as 0, which has no text. Only 1 to 7 index STATES; for
                // example, "2" shows R.string.ytydjhsp, while 0, negatives or anything past the
                // table leave the label blank.
                int state = StringUtil.isEmpty(bean.state) ? 0 : Integer.parseInt(bean.state);
                tvState.setText(state > 0 && state < STATES.length ? getString(STATES[state]) : "");
                // the refund the shop agreed to, else what the order cost
                tvMoney.setText("¥" + (StringUtil.isEmpty(bean.money) ? bean.orderPrice : bean.money));
                // Shows the order number after the R.string.ddbh label and a full-width colon.
                tvOrderNum.setText(getString(R.string.ddbh) + "：" + bean.orderNumber);
                tvReason.setText(bean.reason);
                tvContent.setText(bean.content);
                // A null photo list becomes an empty one, so the adapter always gets a list.
                rvImage.setAdapter(new RvImageAdapter(mContext, bean.imgs == null ? new ArrayList<>() : bean.imgs));
                // The address block appears only when a name is present, with name and phone on
                // the first line and the address on the second; otherwise it is blank.
                tvAddress.setText(StringUtil.isEmpty(bean.addressName) ? ""
                        : bean.addressName + " " + bean.addressPhone + "\n" + bean.addressAddress);
                // Courier name and tracking number are shown only when a tracking number exists.
                tvKuaidi.setText(StringUtil.isEmpty(bean.kuaidiDanhao) ? "" : bean.kuaidiName + " " + bean.kuaidiDanhao);
                // Clearing first means a repeated response replaces the goods rows instead of
                // adding to them.
                llGoods.removeAllViews();
                if (bean.detailList != null) {
                    for (DetailListBean goods : bean.detailList) {
                        addGoods(goods);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        return rootView;
    }

    /**
     * Inflates one goods row with llGoods as its parent but not attached, so the row takes the
     * layout parameters of llGoods. It fills in the thumbnail, name, price and the quantity
     * between the R.string.gong and R.string.jian labels, then appends the row.
     */
    private void addGoods(DetailListBean goods) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_order, llGoods, false);
        GlideUtil.setImag(mContext, goods.thumbnail, (ImageView) view.findViewById(R.id.ivProductimage));
        ((TextView) view.findViewById(R.id.tvProductName)).setText(goods.name);
        ((TextView) view.findViewById(R.id.tvSkuprice)).setText(goods.price);
        ((TextView) view.findViewById(R.id.tvAmounts)).setText(getString(R.string.gong) + goods.num + getString(R.string.jian));
        llGoods.addView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
