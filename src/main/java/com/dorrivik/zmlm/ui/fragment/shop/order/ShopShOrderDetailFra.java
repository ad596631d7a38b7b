package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.zmlm.ui.fragment.order.ShOrderDetailFra;

/**
 * 售后详情 on the seller's side: the same record as the buyer's after-sales detail, opened from my
 * shop's after-sales list with the record's id as "ordernum".
 */
public class ShopShOrderDetailFra extends ShOrderDetailFra {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().putString("id", getArguments().getString("ordernum"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
