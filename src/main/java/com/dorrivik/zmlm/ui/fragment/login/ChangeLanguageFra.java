/*
 * Lists three languages as selectable rows and marks the one stored under AppConsts.LANGUAGE. A
 * tap stores the tapped row's code, applies it through LanguageUtil and restarts MainActivity in a
 * fresh task. Each row carries its code as its view tag, which is how onClick knows what to save.
 */
package com.dorrivik.zmlm.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.LanguageUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.act.MainActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 切换语言: Chinese, Tibetan or English; the choice is kept and the app starts again in it.
 */
public class ChangeLanguageFra extends TitleFragment implements View.OnClickListener {

    /**
     * The codes are in the same order as the rows tvZh, tvBo and tvEn, so index i of one matches
     * index i of the other.
     */
    private static final String[] CODES = {"ch", "bo", "en"};

    @BindView(R.id.tvZh)
    TextView tvZh;
    @BindView(R.id.tvBo)
    TextView tvBo;
    @BindView(R.id.tvEn)
    TextView tvEn;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "切换语言";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_language, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        String current = SharePrefUtil.getString(mContext, AppConsts.LANGUAGE, "zh");
        TextView[] rows = {tvZh, tvBo, tvEn};
        for (int i = 0; i < rows.length; i++) {
            rows[i].setTag(CODES[i]);
            // The first row counts as selected both for "ch" and for "zh"; "zh" is the default
            // when nothing is stored yet.
            rows[i].setSelected(CODES[i].equals(current) || (i == 0 && "zh".equals(current)));
            rows[i].setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        SharePrefUtil.saveString(mContext, AppConsts.LANGUAGE, (String) v.getTag());
        LanguageUtil.apply(mContext.getApplicationContext());
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current back stack, so no screen created
        // under the old language stays on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        act.finishSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
