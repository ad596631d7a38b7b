/*
 * On create it binds the views, reads the goods id and sends two requests at once: goodsDetails
 * fills the header and keeps the answer in goodsBean, and pingjiaPage loads the first page of
 * reviews into a list shared with the review adapter. Every tap except back is ignored until
 * goodsBean is set, because the shop, follow, tvCs and SKU actions all read from it. Follow and
 * collect show the state the server answers. Failed requests are left silent, so the screen keeps
 * what it had.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsEvaluateAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.dialog.GoodsSkuDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.ShopCsDialogFra;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.bingoogolapple.bgabanner.BGABanner;
import okhttp3.Response;

/**
 * 商品详情: the goods' pictures, price, stock and book parameters, its shop (follow, open),
 * collect, its reviews, and add to cart or buy now. The goods id is the "id" extra.
 */
public class GoodsDetailAct extends BaseFragAct implements View.OnClickListener {

    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvStock)
    TextView tvStock;
    @BindView(R.id.tvSales)
    TextView tvSales;
    @BindView(R.id.tvCs)
    TextView tvCs;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.llShop)
    View llShop;
    @BindView(R.id.ivShopLogo)
    ImageView ivShopLogo;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvAttend)
    TextView tvAttend;
    @BindView(R.id.tvPingjiaNum)
    TextView tvPingjiaNum;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvAddCar)
    TextView tvAddCar;
    @BindView(R.id.tvBuy)
    TextView tvBuy;

    /**
     * Sent as goodsId by params() in every request that names the goods.
     */
    private String id;
    /**
     * Null until goodsDetails answers, and stays null if that request fails; onClick relies on
     * this to hold back every action but back.
     */
    private ResultBean goodsBean;
    /**
     * The same list object is given to commentAdapter, so it must be changed in place and never
     * replaced, or the adapter would keep showing the old one.
     */
    private final List<DataListBean> comments = new ArrayList<>();
    private GoodsEvaluateAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_detail);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
        id = getIntent().getStringExtra("id");
        // The cast fixes BGABanner's generic types, so each page is an ImageView loaded from its
        // URL string.
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (b, view, url, position) -> GlideUtil.setImag(mContext, url, view));
        commentAdapter = new GoodsEvaluateAdapter(comments);
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        // The list takes no nested scroll of its own, so it moves with the page around it.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setAdapter(commentAdapter);
        // One handler serves all seven views; onClick tells them apart by view id.
        for (View v : new View[]{findViewById(R.id.tvBack), tvCs, llShop, tvAttend, tvCollect, tvAddCar, tvBuy}) {
            v.setOnClickListener(this);
        }
        // The two answers may arrive in either order, which is fine because they fill different
        // views.
        goodsDetails();
        pingjiaPage();
    }

    /**
     * A new map on each call, so pingjiaPage can add pageNo without changing the map of another
     * request.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("goodsId", id);
        return params;
    }

    private void goodsDetails() {
        mOkHttpHelper.post_json(mContext, Url.goodsDetails, params(), new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                goodsBean = resultBean;
                tvName.setText(resultBean.name);
                tvPrice.setText("¥" + resultBean.price);
                // kucun_value and xiaoliang_value are format strings that take the stock and sales
                // values.
                tvStock.setText(getString(R.string.kucun_value, resultBean.stock));
                tvSales.setText(getString(R.string.xiaoliang_value, resultBean.sales));
                tvContent.setText(resultBean.content == null ? "" : Html.fromHtml(resultBean.content)); // the seller writes it as HTML
                tvShopName.setText(resultBean.shopName);
                GlideUtil.setImag(mContext, resultBean.shopLogo, ivShopLogo);
                // The server sends "1" for followed or collected; any other value, null included,
                // shows the plain label.
                tvAttend.setText("1".equals(resultBean.isFocusShop) ? R.string.ygz : R.string.guanzhu);
                tvCollect.setText("1".equals(resultBean.isCollection) ? R.string.ysc : R.string.shoucang);
                // A null picture list becomes an empty one; the null second argument gives the
                // banner no tip texts.
                banner.setData(resultBean.imgs == null ? new ArrayList<String>() : resultBean.imgs, null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void pingjiaPage() {
        Map<String, Object> params = params();
        // Only the first page of reviews is loaded; the count label shows totalCount, or "0" when
        // the server sends none.
        params.put("pageNo", 1);
        mOkHttpHelper.post_json(mContext, Url.pingjiaPage, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Cleared before refilling, so a repeated request does not double the reviews.
                comments.clear();
                if (resultBean.dataList != null) {
                    comments.addAll(resultBean.dataList);
                }
                tvPingjiaNum.setText(getString(R.string.yhpj_num, resultBean.totalCount == null ? "0" : resultBean.totalCount));
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** Collect or un-collect the goods; the label shows the state the server answers. */
    private void goodsCollection() {
        mOkHttpHelper.post_json(mContext, Url.goodsCollection, params(), new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvCollect.setText("1".equals(resultBean.isCollection) ? R.string.ysc : R.string.shoucang);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** Follow or unfollow the goods' shop. */
    private void memberFocusShop() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // goodsBean is non-null here because onClick returns early while it is null.
        params.put("shopId", goodsBean.shopId);
        mOkHttpHelper.post_json(mContext, Url.memberFocusShop, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvAttend.setText("1".equals(resultBean.isFocusShop) ? R.string.ygz : R.string.guanzhu);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** The SKU and quantity sheet: type 0 adds to the cart, 1 buys now. */
    private void showSku(int type) {
        GoodsSkuDialogFra dialog = new GoodsSkuDialogFra();
        Bundle bundle = new Bundle();
        // putSerializable takes the whole goods object, so ResultBean has to stay Serializable;
        // type tells the sheet which action to take.
        bundle.putSerializable("goodsBean", goodsBean);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "sku");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back is handled before the null check, so the screen can be left before the details load
        // or when they fail.
        if (viewId == R.id.tvBack) {
            finish();
            return;
        }
        // everything else needs the goods' details
        if (goodsBean == null) {
            return;
        }
        if (viewId == R.id.tvCs) {
            new ShopCsDialogFra().setData(goodsBean).show(getSupportFragmentManager(), "cs");
        } else if (viewId == R.id.llShop) {
            Bundle bundle = new Bundle();
            bundle.putString("id", goodsBean.shopId);
            ActivitySwitcher.start(this, ShopDetailAct.class, bundle);
        } else if (viewId == R.id.tvAttend) {
            // Follow and collect check login first; add to cart and buy open the sheet without
            // that check here.
            if (CommentUtil.isLogin(mContext)) {
                memberFocusShop();
            }
        } else if (viewId == R.id.tvCollect) {
            if (CommentUtil.isLogin(mContext)) {
                goodsCollection();
            }
        } else if (viewId == R.id.tvAddCar) {
            showSku(0);
        } else if (viewId == R.id.tvBuy) {
            showSku(1);
        }
    }
}
