/*
 * Sends the text typed in etContent with the member's uid to Url.feedback, then closes the screen
 * with a success toast once the server accepts it. Views come from ButterKnife, bound in
 * onCreateView and unbound in onDestroyView.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class FeedbackFra extends TitleFragment {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "意见反馈";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_feedback, container, false);
        // Binding must come before tvSubmit is used, and the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        tvSubmit.setOnClickListener(v -> feedback());
        return rootView;
    }

    private void feedback() {
        String content = etContent.getText().toString().trim();
        // Blank text is not sent; the field's hint is shown as the message.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(etContent.getHint().toString());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("content", content);
        mOkHttpHelper.post_json(mContext, Url.feedback, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(getString(R.string.tjcg));
                act.finishSelf();
            }

            // Errors leave the screen open with the text kept, so the member can send again.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views together with the view, since the fragment itself can outlive
        // it.
        unbinder.unbind();
    }
}
