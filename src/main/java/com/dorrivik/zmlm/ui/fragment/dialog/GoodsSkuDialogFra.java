/*
 * Shows a product's SKUs as selectable tags in a bottom dialog and lets the user pick one SKU and
 * a quantity. It then either adds that choice to the cart or opens order confirmation, depending
 * on the integer "type" argument (0 means cart, anything else means buy now). onCreateView reads
 * the serializable "goodsBean" and "type" arguments and fills the header. setSkuData then builds
 * the tags from the goods' skuList and preselects the first one. The tag callbacks keep
 * skuPosition and the stock, price and chosen-spec labels in step, while the quantity lives in the
 * tvNum text and num. The submit click checks login, selection and stock before either branch
 * runs.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.SkuListBean;
import com.dorrivik.zmlm.ui.fragment.order.ConfirmOrderFra;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class GoodsSkuDialogFra extends DialogFragment implements View.OnClickListener{
    private Context mContext;
    Unbinder unbinder;
    Window window;

    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.ivImage)
    RoundedImageView ivImage;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivReduce)
    ImageView ivReduce;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.tvAddCar)
    TextView tvAddCar;
    @BindView(R.id.tvStocks)
    TextView tvStocks;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    //选择的商品规格
    @BindView(R.id.tvChooseShow)
    TextView tvChooseShow;
    //需要传入商品的信息
    private ResultBean goodsBean;
    /**
     * Quantity to order, starting at 1. The plus and minus handlers reparse it from tvNum each
     * time, so the number shown is the one sent as "amounts" or "num".
     */
    private int num = 1;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    View frView;
    //规格,颜色等适配
    List<String> guige = new ArrayList<>();
    /**
     * Same list as goodsBean.skuList. Tag positions index into it and into guige one to one,
     * because guige is filled from it in order.
     */
    private List<SkuListBean> skus;
    //当前选中的规格位置，-1 表示未选择
    private int skuPosition = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_goods_sku, null);
        unbinder = ButterKnife.bind(this, frView);
        mContext = getContext();

        ivClose.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        tvAddCar.setOnClickListener(this);
        // The arguments must carry "goodsBean" and "type". The button label set just below is the
        // only visible sign of which branch the submit click will take.
        goodsBean = (ResultBean) getArguments().getSerializable("goodsBean");
        type = getArguments().getInt("type");
        if (type == 0) {
            tvAddCar.setText("加入购物车");
        }else {
            tvAddCar.setText("立即购买");
        }
        if (goodsBean != null){
            if (ListUtil.isNoEmpty(goodsBean.skuList)){
                // The header price starts from the first SKU, matching the tag that setSkuData
                // preselects.
                tvPrice.setText(goodsBean.skuList.get(0).price);
            }
            if(goodsBean.dataobject!=null){
                GlideUtil.setImag(mContext,goodsBean.dataobject.pimage,ivImage);
                tvName.setText(goodsBean.dataobject.pname);
            }
        }
        //设置默认选中
        setSkuData();

        return frView;
    }
    //加入购物车
    private void addproductcar() {
        Map<String,Object> params = new HashMap<>();
        params.put("pid",goodsBean.dataobject.pid);
        // skuPosition must be a valid index here. The tvAddCar click returns early on -1 before
        // calling this.
        params.put("skuid",skus.get(skuPosition).skuid);
        // The user id comes from shared preferences and falls back to an empty string when none is
        // stored. The quantity is sent as text, so num 3 is sent as "3".
        params.put("uid", SharePrefUtil.getString(mContext,"uid",""));
        params.put("amounts",""+num);
        OkHttpHelper.getInstance().post_json(getContext(), Url.addproductcar, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                ToastUtil.show("添加成功！");
                // Only a successful response closes the dialog. onError does nothing, so on
                // failure the dialog stays open with its current selection.
                dismiss();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    private void setSkuData() {
        // Each SKU's name becomes one tag label, so SKU i is shown at tag position i. The
        // callbacks below rely on that to read stocks and price from skus by position.
        skus = goodsBean.skuList;
        //规格,颜色等适配
        for (int i=0; i<goodsBean.skuList.size(); i++){
            guige.add(skus.get(i).name);
        }
        TagAdapter tagAdapter = new TagAdapter<String>(guige) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_sku_goods, flowLayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting tag 2, for example, sets skuPosition to 2 and shows the stock, price
                // and name of skus.get(2), so the submit handler later sends that SKU's id.
                skuPosition = position;
                tvStocks.setText("剩余库存："+skus.get(position).stocks);
                tvPrice.setText(skus.get(position).price);
                tvChooseShow.setText(guige.get(position));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                // Clears the selection only when the tag being deselected is the current one.
                // Deselecting any other tag leaves skuPosition alone.
                if (position == skuPosition) {
                    skuPosition = -1;
                    tvChooseShow.setText("请选择规格");
                }
            }
        };
        //默认第一个选中，并回调
        tagAdapter.setSelectedList(0);
        // The preselected index is set before setAdapter so the layout can apply it when the
        // adapter is attached, which marks the first SKU as chosen without a tap.
        flowLayout.setAdapter(tagAdapter);
        // This listener only returns true. Selection changes reach the fragment through onSelected
        // and unSelected above.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it clears the window background, anchors the dialog to the bottom
        // with the ani_bottom animation, and stretches it to the full screen width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(params);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound views must not be touched after this.
        unbinder.unbind();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.ivReduce:
                // The count is reparsed from the text view rather than taken from num, and it
                // never goes below 1: "3" becomes 2, while "1" stays 1.
                num = Integer.parseInt(tvNum.getText().toString());
                if (num>1) {
                    num--;
                }
                tvNum.setText(""+num);
                break;
            case R.id.ivAdd:
                // There is no upper limit here. The stock check on submit is what refuses a
                // quantity above the chosen SKU's stock.
                num = Integer.parseInt(tvNum.getText().toString());
                num++;
                tvNum.setText(""+num);
                break;
            case R.id.tvAddCar:
                // Nothing after this runs unless CommentUtil.isLogin returns true.
                if (CommentUtil.isLogin(mContext)){
                    // Two guards run before either branch. With no SKU chosen the user gets a
                    // prompt, and a quantity above stock is refused.
                    // BigDecimalUtils.compare(stocks, quantity) below zero means the stock is
                    // smaller: stocks "5" with tvNum "6" is rejected, while "5" with "5" passes.
                    if (skuPosition==-1){
                        ToastUtil.show("请选择要加入购物车的商品");
                        return;
                    }
                    //库存不足
                    if (BigDecimalUtils.compare(skus.get(skuPosition).stocks,tvNum.getText().toString()) < 0) {
                        ToastUtil.show("库存不足");
                        return;
                    }
                    //加入购物车
                    if (type == 0) {
                        addproductcar();
                    }//立即购买
                    else {
                        // The buy-now path passes a one-element list under "list", holding the
                        // chosen goods and quantity, and order type 0.
                        DataListBean dataListBean = new DataListBean();
                        dataListBean.sid = goodsBean.dataobject.sid;
                        dataListBean.sname = goodsBean.dataobject.sname ;
                        dataListBean.slogo =  goodsBean.dataobject.slogo ;
                        DetailListBean detailListBean = new DetailListBean();
                        detailListBean.goodsId = goodsBean.dataobject.pid;
                        detailListBean.name = goodsBean.dataobject.pname;
                        detailListBean.thumbnail = goodsBean.dataobject.pimage;
                        detailListBean.skuId = skus.get(skuPosition).skuid;
                        detailListBean.price = skus.get(skuPosition).price;
                        detailListBean.num = "" + num;
                        dataListBean.dataList = new ArrayList<>();
                        dataListBean.dataList.add(detailListBean);
                        ArrayList<DataListBean> listBeans = new ArrayList<>();
                        listBeans.add(dataListBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list",listBeans);
                        bundle.putInt("type", 0);
                        // The order screen is opened while this dialog stays shown; nothing on
                        // this path dismisses it.
                        ActivitySwitcher.startFragment(getActivity(), ConfirmOrderFra.class,bundle);

                    }

                }


                break;
        }


    }
    /**
     * Read from the arguments in onCreateView. 0 selects the add-to-cart branch and its button
     * label, and any other value selects buy now.
     */
    private int type;
}
