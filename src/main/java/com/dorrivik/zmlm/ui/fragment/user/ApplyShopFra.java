package com.dorrivik.zmlm.ui.fragment.user;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

/**
 * 申请成为商家: the shop's application (its name, phone, area, address, intro and logo; the owner's
 * name and ID number; pictures of the ID card, the business licence and the permit), on the same
 * form and with the same states as ApplyCzzFra.
 */
public class ApplyShopFra extends ApplyCzzFra {

    @Override
    public String getTitleName() {
        return getString(R.string.sqcwsj);
    }

    @Override
    protected int layout() {
        return R.layout.fra_apply_shop;
    }

    @Override
    protected String[] textKeys() {
        return new String[]{"shopName", "shopPhone", "shopArea", "shopAddress", "jianjie", "name", "idcard"};
    }

    @Override
    protected int[] textIds() {
        return new int[]{R.id.etShopName, R.id.etShopPhone, R.id.etShopArea, R.id.etShopAddress, R.id.etJianjie, R.id.etName, R.id.etIdcard};
    }

    @Override
    protected String[] photoKeys() {
        return new String[]{"shopLogo", "idcardPositive", "idcardReverse", "yignyezhizhao", "xukezheng"};
    }

    @Override
    protected int[] photoIds() {
        return new int[]{R.id.tvShopLogo, R.id.tvPositive, R.id.tvReverse, R.id.tvYyzz, R.id.tvXkz};
    }

    @Override
    protected String[] urls() {
        return new String[]{Url.getApplyShop, Url.applyShop, Url.applyShopTwo};
    }

    @Override
    protected String[] values(ResultBean rb) {
        return new String[]{rb.shopName, rb.shopPhone, rb.shopArea, rb.shopAddress, rb.jianjie, rb.name, rb.idcard,
                rb.shopLogo, rb.idcardPositive, rb.idcardReverse, rb.yignyezhizhao, rb.xukezheng};
    }

    @Override
    protected String state(ResultBean rb) {
        return rb.shopState;
    }

    @Override
    protected void approved() {
        AppConsts.isShop = "1";
    }
}
