/*
 * Shows one creator's introduction. initView posts the viewer's id and the creator id from the
 * "id" argument to Url.otherCreatorInfo, then puts creatorJianjie into tvJianjie.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import okhttp3.Response;

/**
 * 简介: the introduction of a creator ("id").
 */
public class UserJjFra extends CachableFrg {

    @BindView(R.id.tvJianjie)
    TextView tvJianjie;

    @Override
    protected int rootLayout() {
        return R.layout.fra_user_jj;
    }

    @Override
    protected void initView() {
        Map<String, Object> params = new HashMap<>();
        // Both ids go with the request: the viewer as uid, and the creator shown as creatorId.
        params.put("uid", userId);
        params.put("creatorId", getArguments().getString("id"));
        mOkHttpHelper.post_json(mContext, Url.otherCreatorInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Until this answer arrives, the view keeps the text it has from the layout.
                tvJianjie.setText(resultBean.creatorJianjie);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
