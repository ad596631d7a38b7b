package com.dorrivik.baselibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.utils.SharePrefUtil;

import butterknife.ButterKnife;

/**
 * A page of a pager or a tab: inflates rootLayout() once, binds it, and calls initView(); when its
 * view is asked for again, the same view comes back.
 */
public abstract class CachableFrg extends Fragment {

    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper;
    protected String userId;
    private View cachedView;

    protected abstract int rootLayout();

    /** The page's view, made once (initView runs with it, before onCreateView returns it). */
    protected View root() {
        return cachedView;
    }

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = getActivity();
        mOkHttpHelper = OkHttpHelper.getInstance();
        userId = SharePrefUtil.getString(context, "uid", "");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = inflater.inflate(rootLayout(), container, false);
            ButterKnife.bind(this, cachedView);
            initView();
        } else if (cachedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        userId = SharePrefUtil.getString(mContext, "uid", "");
    }
}
