/*
 * Shows one goods item, using the "id" from the intent, and sends Edit to AddGoodsFra with that
 * same id. The data is loaded in onResume, not onCreate, so it is fetched on first display and
 * again after each return from the editor, and saved edits then show up.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.shop.AddGoodsFra;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * One of my shop's goods ("id") as its seller sees it: picture, name, price, stock, sales, category,
 * the book's attributes and the details, with edit (AddGoodsFra). It reloads on coming back.
 */
public class ShopGoodsDetailAct extends BaseFragAct {

    /**
     * The goods id from the launching intent, sent as goodsId and handed on to the editor.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_goods_detail);
        id = getIntent().getStringExtra("id");
        SimpleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.spxq));
        // The toolbar's back action closes this screen.
        toolbar.setClickListener(v -> finish(), false, 0);
        findViewById(R.id.tvEdit).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            ActivitySwitcher.startFragment(this, AddGoodsFra.class, bundle);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("goodsId", id);
        // Posts uid and goodsId as JSON. A fresh request is sent on every resume.
        mOkHttpHelper.post_json(mContext, Url.goodsDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean goods) {
                GlideUtil.setImag(mContext, goods.thumbnail, (ImageView) findViewById(R.id.ivThumbnail));
                text(R.id.tvName, goods.name);
                // The price is shown as the server sends it, after a yuan sign.
                text(R.id.tvPrice, "¥" + goods.price);
                text(R.id.tvStock, getString(R.string.kucun_value, goods.stock));
                text(R.id.tvSales, getString(R.string.xiaoliang_value, goods.sales));
                text(R.id.tvClassify, goods.goodsTypeName);
                // names and values are parallel arrays: the label at index i belongs to the value
                // at index i, so both must keep the same length and order.
                int[] names = {R.string.shuming, R.string.isbn, R.string.yeshu, R.string.dingjia, R.string.chubanshe,
                        R.string.zuozhe, R.string.yizhe, R.string.bianzhe, R.string.kaiben};
                String[] values = {goods.shuming, goods.isbn, goods.yeshu, goods.dingjia, goods.chubanshe, goods.zuozhe,
                        goods.yizhe, goods.bianzhe, goods.kaiben};
                StringBuilder attributes = new StringBuilder();
                for (int i = 0; i < names.length; i++) {
                    // Null or empty attributes are left out. If only isbn and zuozhe are set, two
                    // lines "label：value" result.
                    if (values[i] != null && !values[i].isEmpty()) {
                        attributes.append(getString(names[i])).append("：").append(values[i]).append('\n');
                    }
                }
                // trim drops the trailing newline; with no attributes at all the text is empty.
                text(R.id.tvCs, attributes.toString().trim());
                ((TextView) findViewById(R.id.tvContent)).setText(goods.content == null ? "" : Html.fromHtml(goods.content));
            }

            // On failure the views keep whatever they showed before.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Sets the text of the TextView with the given id.
     */
    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}
