/*
 * Binds one shop per row on an order confirmation list: the shop name, a nested row for each goods
 * line with minus and plus buttons, the shop's goods total and an editable remark. The total and
 * the typed remark are written back onto each shop's DataListBean, so the list passed to the
 * constructor carries them. A quantity tap changes the line's num and calls notifyDataSetChanged
 * so convert rebuilds rows and totals. It then posts a "refreshGoods" NormalEvent on the default
 * EventBus and, when the line has an id, sends the new count to the server.
 */
package com.dorrivik.zmlm.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ConfirmOrderShopAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ConfirmOrderShopAdapter(List<DataListBean> data) {
        super(R.layout.item_confirm_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvSname, dataListBean.sname);
        LinearLayout llGoods = baseViewHolder.getView(R.id.llGoods);
        EditText etRemark = baseViewHolder.getView(R.id.etRemark);

        String allGoodsMoney = "0";
        // Holders are recycled, and convert runs again after every notifyDataSetChanged, so the
        // old goods rows must be removed or they would stack up.
        llGoods.removeAllViews();
        for (int i = 0; i < dataListBean.dataList.size(); i++) {
            addGoods(llGoods, dataListBean.dataList.get(i));
            allGoodsMoney = "" + BigDecimalUtils.add(allGoodsMoney, "" + BigDecimalUtils.multiply(dataListBean.dataList.get(i).price, dataListBean.dataList.get(i).num));
        }
        // Stored on the bean so that code holding the list can read each shop's total without
        // adding it up again.
        dataListBean.allGoodsMoney = allGoodsMoney;
        baseViewHolder.setText(R.id.tvAllGoodsMoney, allGoodsMoney);

        // The watcher from an earlier binding is detached first, so it neither piles up nor
        // writes into another shop's bean when the text is set below.
        Object oldWatcher = etRemark.getTag(R.id.etRemark);
        if (oldWatcher instanceof TextWatcher) {
            etRemark.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        // A non-empty saved remark is written into the field; otherwise the field is cleared.
        if (StringUtil.isNoEmpty(dataListBean.remarks)){
            etRemark.setText(dataListBean.remarks);
        } else {
            etRemark.setText("");
        }

        // The new watcher is attached only after the setText above, so filling the field from the
        // bean does not echo back into it; after that, each edit overwrites this shop's remarks.
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dataListBean.remarks=editable.toString();
            }
        };
        etRemark.addTextChangedListener(remarkWatcher);
        // Keyed by the view id so the next binding of this holder can find and detach exactly this
        // watcher.
        etRemark.setTag(R.id.etRemark, remarkWatcher);
    }

    private void addGoods(LinearLayout llGroup, DetailListBean dataListBean) {
        // Inflated without a parent, so the root layout params in the item layout are not applied,
        // and the row gets LinearLayout defaults when it is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_confirm_order, null);
        RoundedImageView ivPimage = view.findViewById(R.id.ivPimage);
        TextView tvPname = view.findViewById(R.id.tvPname);
        TextView tvSkuprice = view.findViewById(R.id.tvSkuprice);
        TextView tvAmounts = view.findViewById(R.id.tvAmounts);
        ImageView ivReduce = view.findViewById(R.id.ivReduce);
        ImageView ivAdd = view.findViewById(R.id.ivAdd);

        GlideUtil.setImag(mContext, dataListBean.thumbnail, ivPimage);
        tvPname.setText(dataListBean.name);
        tvSkuprice.setText("¥" + dataListBean.price);
        // num is kept as a string, and the click handlers parse it with Integer.parseInt, so it
        // must hold a plain integer.
        tvAmounts.setText(dataListBean.num);

        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(dataListBean.num);
                // The count never drops below 1; at 1 the tap does nothing, with no event and no
                // request. The plus button has no upper bound.
                if (num > 1) {
                    num--;
                    dataListBean.num = num + "";
                    // Rebinding every row makes convert recompute each shop's total from the new
                    // num.
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new NormalEvent("refreshGoods"));

                    // Lines without an id change only locally.
                    if (StringUtil.isNoEmpty(dataListBean.id)){
                        editproductcar(dataListBean.id, dataListBean.num);
                    }
                }
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(dataListBean.num);
                num++;
                dataListBean.num = num + "";
                notifyDataSetChanged();
                EventBus.getDefault().post(new NormalEvent("refreshGoods"));

                if (StringUtil.isNoEmpty(dataListBean.id)){
                    editproductcar(dataListBean.id, dataListBean.num);
                }
            }
        });
        llGroup.addView(view);
    }

    /**
     * 编辑购物车
     */
    private void editproductcar(String shopCarId, String num) {
        // Sends the uid from shared preferences (null if unset) with the cart entry id and the new
        // count; both callbacks are empty, so the local count stays as set whatever the server
        // replies.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(mContext, "uid", null));
        param.put("shopCarId", shopCarId);
        param.put("num", num);
        OkHttpHelper.getInstance().post_json(mContext, Url.shopcarEditNum, param, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
