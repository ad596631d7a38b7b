/*
 * Shows a bottom-docked action sheet for one post (a DataListBean): three share rows that only
 * toast and close, four moderator rows and a report row. The caller chains setData, setBz and
 * setPid before showing it; onCreateView reads those fields, restoring them from the saved Bundle
 * after re-creation, then starts two asynchronous requests that fill bkList and reasonList.
 * onClick reads those lists later, so tapping move or report before a response arrives shows the
 * empty-list toast. Moderator actions all go through adddynamicsetup with a type code, reports
 * through addreports, and both close the sheet only on success.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.LabelListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.MoveTieEvent;
import com.dorrivik.zmlm.ui.dialog.HintDialog;
import com.dorrivik.zmlm.utils.CommentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 帖子操作弹窗
 */
public class TieDoDialogFra extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; ButterKnife binds the view fields against it.
     */
    View frView;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Taken from the dialog in onResume, where the sheet's size, position and animation are set.
     */
    Window window;
    @BindView(R.id.llWx)
    LinearLayout llWx;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;
    @BindView(R.id.llPyq)
    LinearLayout llPyq;
    @BindView(R.id.llZd)
    LinearLayout llZd;
    @BindView(R.id.llSwgg)
    LinearLayout llSwgg;
    @BindView(R.id.llSwjx)
    LinearLayout llSwjx;
    @BindView(R.id.llYdfl)
    LinearLayout llYdfl;
    @BindView(R.id.llJb)
    LinearLayout llJb;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvZd)
    TextView tvZd;
    @BindView(R.id.tvSwgg)
    TextView tvSwgg;
    @BindView(R.id.tvSwjx)
    TextView tvSwjx;
    /**
     * The post being acted on; both adddynamicsetup and addreports send its did, so it must be set
     * before any of those actions run.
     */
    DataListBean bean;
    /**
     * Filled by getreportreason on success; each entry's content is the reason text sent by
     * addreports.
     */
    List<DataListBean> reasonList;
    /**
     * Filled by getplateslist; index i here matches item i of the move dialog, which is how a
     * chosen position maps back to a plid.
     */
    List<LabelListBean> bkList;//板块列表
    /**
     * userId comes from shared preferences key "uid" (empty string if absent); pid gates whether
     * the plate list is requested at all.
     */
    private String userId, pid;
    /**
     * Decides whether the four moderator rows are shown.
     */
    private boolean isBz;//是否展示版主功能

    public interface OnItemClick {
        void onItemClick(int positon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_tie_do, null);
        unbinder = ButterKnife.bind(this, frView);
        // Only non-null when the fragment is re-created; the setters are not called again then, so
        // these values from onSaveInstanceState are the only source.
        if (savedInstanceState != null) {
            bean = (DataListBean) savedInstanceState.getSerializable("bean");
            isBz = savedInstanceState.getBoolean("isBz");
            pid = savedInstanceState.getString("pid");
        }

        // Every row funnels into the same onClick, which switches on the view id.
        tvCancel.setOnClickListener(this::onClick);
        llPyq.setOnClickListener(this::onClick);
        llWx.setOnClickListener(this::onClick);
        llQQ.setOnClickListener(this::onClick);
        llZd.setOnClickListener(this::onClick);
        llSwgg.setOnClickListener(this::onClick);
        llSwjx.setOnClickListener(this::onClick);
        llYdfl.setOnClickListener(this::onClick);
        llJb.setOnClickListener(this::onClick);

        // Without a pid, bkList stays null and the move row later reports that no category is
        // available.
        if (pid != null) {
            getplateslist();
        }
        // Requested on every creation regardless of pid or moderator status.
        getreportreason();

        userId = SharePrefUtil.getString(getContext(), "uid", "");

        // With no bean, visibility and labels keep whatever the layout defines.
        if (bean != null) {
            if (isBz) {
                llZd.setVisibility(View.VISIBLE);
                llSwgg.setVisibility(View.VISIBLE);
                llSwjx.setVisibility(View.VISIBLE);
                llYdfl.setVisibility(View.VISIBLE);
            } else {
                llZd.setVisibility(View.GONE);
                llSwgg.setVisibility(View.GONE);
                llSwjx.setVisibility(View.GONE);
                llYdfl.setVisibility(View.GONE);
            }

            //设置状态
            if (bean.state1.equals("1")) {//置顶
                tvZd.setText("已置顶");
            }
            if (bean.state2.equals("1")) {//公告
                tvSwgg.setText("已设公告");
            }
            if (bean.state3.equals("1")) {//精选
                tvSwjx.setText("已设精选");
            }
        }

        return frView;
    }

    /**
     * The setters return this for chaining and only take effect if called before the view is
     * created.
     */
    public TieDoDialogFra setData(DataListBean bean) {
        this.bean = bean;
        return this;
    }

    public TieDoDialogFra setBz(boolean isBz) {
        this.isBz = isBz;
        return this;
    }

    public TieDoDialogFra setPid(String pid) {
        this.pid = pid;
        return this;
    }

    /** Keeps what the setters gave, for a re-created dialog. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", bean);
        outState.putBoolean("isBz", isBz);
        outState.putString("pid", pid);
    }

    /**
     * Sends one moderator action for the post; plid is added only when non-null, which only the
     * move case supplies. On success it toasts, posts MoveTieEvent(0) for a move so subscribers
     * can react, and dismisses; errors are ignored, leaving the sheet open.
     */
    private void adddynamicsetup(String type, String plid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("did", bean.did);
        params.put("type", type);//0置顶 1公告 2精选 3移动分类
        if (plid != null) {
            params.put("plid", plid);
        }

        OkHttpHelper.getInstance().post_json(getContext(), Url.adddynamicsetup, params,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        ToastUtil.show("成功！");
                        if (type.equals("3")) {
                            EventBus.getDefault().post(new MoveTieEvent(0));
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    //查板块列表
    private void getplateslist() {
        // Posts pid to the plates-detail endpoint and keeps the response's labelList; failures are
        // silent.
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        OkHttpHelper.getInstance().post_json(getContext(), Url.getplatesdetail, params,
                new BaseCallback<ResultBean>() {
                    @Override
                    public void onBeforeRequest(Request request) {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response response) {
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        bkList = resultBean.labelList;
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    //举报原因
    private void getreportreason() {
        // Sends an empty body; a failed request toasts a network hint, success stores dataList as
        // the selectable reasons.
        Map<String, Object> params = new HashMap<>();
        OkHttpHelper.getInstance().post_json(getContext(), Url.getreportreason, params,
                new BaseCallback<ResultBean>() {
                    @Override
                    public void onBeforeRequest(Request request) {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtil.show("获取举报原因失败，请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) {
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        reasonList = resultBean.dataList;
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    /**
     * Reports the post with the chosen reason text; the sheet closes only on success.
     */
    private void addreports(String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("did", bean.did);
        params.put("reason", reason);

        OkHttpHelper.getInstance().post_json(getContext(), Url.addreports, params,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        ToastUtil.show("成功！");
                        dismiss();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done here rather than in onCreateView because the window attributes are applied each
        // time the dialog resumes: transparent background, bottom gravity and a width equal to the
        // screen width.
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
        // After this the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            // The share rows perform no sharing; each only toasts its label and closes.
            case R.id.llWx:
                ToastUtil.show("微信");
                dismiss();
                break;
            case R.id.llQQ:
                ToastUtil.show("QQ");
                dismiss();
                break;
            case R.id.llPyq:
                ToastUtil.show("朋友圈");
                dismiss();
                break;
            // Pinning asks for confirmation first and posts only on the right button; announce and
            // feature below post immediately.
            case R.id.llZd:
                new HintDialog(getContext(), "您确定要置顶此帖子吗？", "取消", "确定", new HintDialog.OnClick() {
                    @Override
                    public void onLeftClickListener() {
                    }

                    @Override
                    public void onRightClickListener() {
                        adddynamicsetup("0", null);
                    }
                }).show();
                break;
            case R.id.llSwgg:
                adddynamicsetup("1", null);
                break;
            case R.id.llSwjx:
                adddynamicsetup("2", null);
                break;
            case R.id.llYdfl:
                // Returning here keeps the sheet open and opens no chooser.
                if (ListUtil.isEmpty(bkList)) {
                    ToastUtil.show("没有可选的分类");
                    return;
                }
                int choosePosition = -1;
                // Each plate's plname is wrapped as a DataListBean name so the chooser can display
                // it; e.g. tapping the third entry (position 2) sends type "3" with
                // bkList.get(2).plid.
                List<DataListBean> items = new ArrayList<>();
                for (int i = 0; i < bkList.size(); i++) {
                    DataListBean dataListBean = new DataListBean();
                    dataListBean.name = bkList.get(i).plname;
                    items.add(dataListBean);
                }
                // Opened with the child fragment manager, while the report chooser uses
                // getFragmentManager.
                new SingleChooseDialogFra()
                        .setData("选择分类", items, new SingleChooseDialogFra.OnItemClick() {
                            @Override
                            public void onItemClick(int positon) {
                                adddynamicsetup("3", bkList.get(positon).plid);
                            }

                        }, choosePosition)
                        .show(getChildFragmentManager(), "");
                break;
            case R.id.llJb:
                if (ListUtil.isEmpty(reasonList)) {
                    ToastUtil.show("没有原因可选");
                    return;
                }
                new SingleSelectDialogFra()
                        .setData(reasonList, new SingleSelectDialogFra.OnItemClick() {
                            @Override
                            public void onItemClick(int positon) {
                                // The report is sent only when CommentUtil.isLogin returns true;
                                // otherwise this branch sends nothing.
                                if (CommentUtil.isLogin(getContext())) {
                                    addreports(reasonList.get(positon).content);
                                }
                            }
                        })
                        .show(getFragmentManager(), "");
                break;
        }
    }
}
