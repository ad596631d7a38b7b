package com.dorrivik.zmlm.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

/**
 * 商品属性: the book's attributes (title, ISBN, pages, list price, publisher, author, translator,
 * editor, format) of the goods being added or edited ("bean"); save hands them back to AddGoodsFra
 * (result code 2), which sends them with the goods.
 */
public class AddGoodsSxFra extends TitleFragment {

    /** The attributes: their extras' names, and their fields in this order. */
    private static final String[] KEYS = {"shuming", "isbn", "yeshu", "dingjia", "chubanshe", "zuozhe", "yizhe", "bianzhe", "kaiben"};
    private static final int[] FIELDS = {R.id.etShuming, R.id.etIsbn, R.id.etYeshu, R.id.etDingjia, R.id.etChubanshe,
            R.id.etZuozhe, R.id.etYizhe, R.id.etBianzhe, R.id.etKaiben};

    @Override
    public String getTitleName() {
        return getString(R.string.spsx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_add_goods_sx, container, false);
        ResultBean bean = (ResultBean) getArguments().getSerializable("bean");
        if (bean != null) {
            String[] values = {bean.shuming, bean.isbn, bean.yeshu, bean.dingjia, bean.chubanshe, bean.zuozhe, bean.yizhe,
                    bean.bianzhe, bean.kaiben};
            for (int i = 0; i < FIELDS.length; i++) {
                ((EditText) rootView.findViewById(FIELDS[i])).setText(values[i]);
            }
        }
        rootView.findViewById(R.id.tvSave).setOnClickListener(v -> {
            Intent data = new Intent();
            for (int i = 0; i < FIELDS.length; i++) {
                data.putExtra(KEYS[i], ((EditText) rootView.findViewById(FIELDS[i])).getText().toString().trim());
            }
            act.setResult(2, data);
            act.finishSelf();
        });
        return rootView;
    }
}
