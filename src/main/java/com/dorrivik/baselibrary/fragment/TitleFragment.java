package com.dorrivik.baselibrary.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.utils.SharePrefUtil;

/**
 * A screen that NaviActivity hosts under its title bar. Its fields are set before onCreateView;
 * the subclass inflates rootView and binds it itself.
 */
public class TitleFragment extends Fragment {

    protected NaviActivity act;
    protected View rootView;
    protected Context mContext;
    protected String userId;
    protected OkHttpHelper mOkHttpHelper;

    /** The text of the title bar. */
    public String getTitleName() {
        return "";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        act = getActivity() instanceof NaviActivity ? (NaviActivity) getActivity() : null;
        mContext = getActivity();
        mOkHttpHelper = OkHttpHelper.getInstance();
        userId = SharePrefUtil.getString(context, "uid", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        userId = SharePrefUtil.getString(mContext, "uid", "");
    }
}
