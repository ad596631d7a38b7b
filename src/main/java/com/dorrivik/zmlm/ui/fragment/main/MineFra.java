/*
 * Builds a user profile screen that, on every resume, posts the stored user id to the info
 * endpoint and fills the nickname, masked phone, avatar, money, integral, badges and role entries
 * from the reply. It also copies a few reply values into shared AppConsts statics. initView makes
 * this fragment the single click listener of 26 views, and onClick routes each tap to another
 * screen, but only after CommentUtil.isLogin passes. The reply is kept in userBean, which the
 * points and role taps read; until a first successful reply arrives it is null and those taps do
 * nothing.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.CzzxAct;
import com.dorrivik.zmlm.ui.act.ShopHomeAct;
import com.dorrivik.zmlm.ui.act.TsgAct;
import com.dorrivik.zmlm.ui.act.UserJfAct;
import com.dorrivik.zmlm.ui.act.UserWalletAct;
import com.dorrivik.zmlm.ui.fragment.order.OrderFra;
import com.dorrivik.zmlm.ui.fragment.order.TkshOrderFra;
import com.dorrivik.zmlm.ui.fragment.system.KfFra;
import com.dorrivik.zmlm.ui.fragment.system.QuestionsFra;
import com.dorrivik.zmlm.ui.fragment.system.SetFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.dorrivik.zmlm.ui.fragment.user.AddressListFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyCzzFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyShopFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;
import com.dorrivik.zmlm.ui.fragment.user.UserAttendFra;
import com.dorrivik.zmlm.ui.fragment.user.UserCollectFra;
import com.dorrivik.zmlm.ui.fragment.user.UserDownloadFra;
import com.dorrivik.zmlm.ui.fragment.user.UserEvaluateFra;
import com.dorrivik.zmlm.ui.fragment.user.UserInfoFra;
import com.dorrivik.zmlm.ui.fragment.user.UserLljlFra;
import com.dorrivik.zmlm.ui.fragment.user.VipFra;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Acts as its own OnClickListener, so every registered view lands in the one onClick switch keyed
 * by view id; each of the 26 views registered in initView has a matching case there.
 */
public class MineFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.ivSet)
    ImageView ivSet;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivHeadimg)
    CircleImageView ivHeadimg;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.tvnickname)
    TextView tvnickname;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.llQb)
    LinearLayout llQb;
    @BindView(R.id.llJf)
    LinearLayout llJf;
    /**
     * Shown only when userBean.isCreator is "1", while flCwczz is hidden at the same time, so
     * after each successful load exactly one of the two is visible.
     */
    @BindView(R.id.flCzzx)
    FrameLayout flCzzx;
    @BindView(R.id.tvAllOrder)
    TextView tvAllOrder;
    @BindView(R.id.tvDfk)
    TextView tvDfk;
    @BindView(R.id.tvDfh)
    TextView tvDfh;
    @BindView(R.id.tvDsh)
    TextView tvDsh;
    @BindView(R.id.tvDpj)
    TextView tvDpj;
    @BindView(R.id.tvSh)
    TextView tvSh;
    @BindView(R.id.tvWdpj)
    TextView tvWdpj;
    @BindView(R.id.tvWdgz)
    TextView tvWdgz;
    @BindView(R.id.tvWdxx)
    TextView tvWdxx;
    @BindView(R.id.tvWdtsg)
    TextView tvWdtsg;
    @BindView(R.id.tvWddz)
    TextView tvWddz;
    @BindView(R.id.flCwczz)
    FrameLayout flCwczz;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.tvCjwt)
    TextView tvCjwt;
    @BindView(R.id.tvLxkf)
    TextView tvLxkf;
    /**
     * flSjzx and flCwsj follow the same one-visible rule as the creator pair, keyed by
     * userBean.isShop instead.
     */
    @BindView(R.id.flSjzx)
    FrameLayout flSjzx;
    @BindView(R.id.flCwsj)
    FrameLayout flCwsj;
    @BindView(R.id.tvLljl)
    TextView tvLljl;
    @BindView(R.id.tvWdsc)
    TextView tvWdsc;
    @BindView(R.id.tvGywm)
    TextView tvGywm;
    /**
     * tvCount1 to tvCount5 are count badges fed, in order, by daifukuan, daifahuo, daishouhuo,
     * daipingjia and tuikuan from the reply; they are not registered for clicks.
     */
    @BindView(R.id.tvCount1)
    TextView tvCount1;
    @BindView(R.id.tvCount2)
    TextView tvCount2;
    @BindView(R.id.tvCount3)
    TextView tvCount3;
    @BindView(R.id.tvCount4)
    TextView tvCount4;
    @BindView(R.id.tvCount5)
    TextView tvCount5;


    /**
     * Last successful info reply: null until the first one, and replaced whole on each later
     * success, so onClick always reads the most recently loaded values.
     */
    ResultBean userBean;

    @Override
    protected int rootLayout() {
        return R.layout.fra_mine;
    }

    @Override
    protected void initView() {

        // Registers taps only; loading data is left to memberinfo, which runs from onResume.
        ivMessage.setOnClickListener(this);
        tvAllOrder.setOnClickListener(this);
        tvWdpj.setOnClickListener(this);
        tvWdgz.setOnClickListener(this);
        tvWdxx.setOnClickListener(this);
        llInfo.setOnClickListener(this);
        llQb.setOnClickListener(this);
        llJf.setOnClickListener(this);
        tvCjwt.setOnClickListener(this);
        tvLxkf.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        tvWdtsg.setOnClickListener(this);

        // These views map to onClick cases that either open OrderFra with a position or dispatch
        // on role states held in userBean.
        tvDfk.setOnClickListener(this);
        tvDfh.setOnClickListener(this);
        tvDsh.setOnClickListener(this);
        tvDpj.setOnClickListener(this);
        tvSh.setOnClickListener(this);
        tvWddz.setOnClickListener(this);
        ivVip.setOnClickListener(this);
        flCzzx.setOnClickListener(this);
        flCwczz.setOnClickListener(this);
        flSjzx.setOnClickListener(this);
        flCwsj.setOnClickListener(this);
        tvLljl.setOnClickListener(this);
        tvWdsc.setOnClickListener(this);
        tvGywm.setOnClickListener(this);
    }


    // 获取用户信息
    private void memberinfo() {
        // Without a user id nothing is requested, so the views keep whatever they showed before,
        // layout defaults or an earlier load.
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The id is sent as the single "uid" field of the JSON post.
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Stores the reply before touching any view so onClick can use it; the AppConsts
                // assignments that follow make phone, role flags and message count readable from
                // other screens without a new request.
                userBean = resultBean;
                tvnickname.setText(userBean.nickname);
                AppConsts.userPhone = userBean.phone;
                AppConsts.isCreator = userBean.isCreator;
                AppConsts.isShop = userBean.isShop;
                AppConsts.mssageNum = userBean.mssageNum;
                // A missing or "0" message count picks the plain icon; any other text, even "00",
                // picks the second icon, because this is a string comparison, not a numeric one.
                if (AppConsts.mssageNum == null || AppConsts.mssageNum.equals("0")) {
                    ivMessage.setImageResource(R.mipmap.ic_message_mine);
                } else {
                    ivMessage.setImageResource(R.mipmap.ic_message_mine2);
                }
                // Only the phone is transformed, masked by PhoneNumUtils.hindMiddle; nickname,
                // money and integral are shown exactly as sent.
                tvPhone.setText(PhoneNumUtils.hindMiddle(userBean.phone));
                GlideUtil.setHeadImag(mContext, userBean.headimg, ivHeadimg);
                tvMoney.setText(userBean.money);
                tvIntegral.setText(userBean.integral);
                // Example: isCreator "1" hides flCwczz and shows flCzzx; any other value,
                // including "0", does the reverse.
                if (userBean.isCreator.equals("1")) {
                    flCwczz.setVisibility(View.GONE);
                    flCzzx.setVisibility(View.VISIBLE);
                } else {
                    flCwczz.setVisibility(View.VISIBLE);
                    flCzzx.setVisibility(View.GONE);
                }
                if (userBean.isShop.equals("1")) {
                    flCwsj.setVisibility(View.GONE);
                    flSjzx.setVisibility(View.VISIBLE);
                } else {
                    flCwsj.setVisibility(View.VISIBLE);
                    flSjzx.setVisibility(View.GONE);
                }
                // Each badge shows only when its field is non-empty and compares above "0" through
                // BigDecimalUtils.compare; daifukuan "3" shows tvCount1 with text 3, while "" or
                // "0" hides it, so a count that drops to zero disappears on the next resume.
                if (StringUtil.isNoEmpty(userBean.daifukuan) && BigDecimalUtils.compare(userBean.daifukuan,"0")>0) {
                    tvCount1.setVisibility(View.VISIBLE);
                    tvCount1.setText(userBean.daifukuan);
                } else {
                    tvCount1.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(userBean.daifahuo) && BigDecimalUtils.compare(userBean.daifahuo,"0")>0) {
                    tvCount2.setVisibility(View.VISIBLE);
                    tvCount2.setText(userBean.daifahuo);
                } else {
                    tvCount2.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(userBean.daishouhuo) && BigDecimalUtils.compare(userBean.daishouhuo,"0")>0) {
                    tvCount3.setVisibility(View.VISIBLE);
                    tvCount3.setText(userBean.daishouhuo);
                } else {
                    tvCount3.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(userBean.daipingjia) && BigDecimalUtils.compare(userBean.daipingjia,"0")>0) {
                    tvCount4.setVisibility(View.VISIBLE);
                    tvCount4.setText(userBean.daipingjia);
                } else {
                    tvCount4.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(userBean.tuikuan)&& BigDecimalUtils.compare(userBean.tuikuan,"0")>0) {
                    tvCount5.setVisibility(View.VISIBLE);
                    tvCount5.setText(userBean.tuikuan);
                } else {
                    tvCount5.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        // Calling memberinfo here rather than in initView refreshes the profile every time the
        // screen comes back to the front, for example after returning from any screen started by
        // onClick.
        super.onResume();

        memberinfo();
    }

    @Override
    public void onClick(View v) {
        // The login check comes first, so without a login no case runs, including the ones that do
        // not need userBean.
        if (!CommentUtil.isLogin(mContext)) {
            return;
        }
        // A fresh Bundle is made per tap; only the cases that pass arguments put anything in it,
        // and the rest never hand it on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivMessage:
                ActivitySwitcher.startFragment(getActivity(), MessageListFra.class);
                break;
            case R.id.tvAllOrder:
                ActivitySwitcher.startFragment(getActivity(), OrderFra.class);
                break;
            case R.id.tvSh:
                ActivitySwitcher.startFragment(getActivity(), TkshOrderFra.class);
                break;
            case R.id.tvWdpj:
                ActivitySwitcher.startFragment(getActivity(), UserEvaluateFra.class);
                break;
            case R.id.tvWdgz:
                ActivitySwitcher.startFragment(getActivity(), UserAttendFra.class);
                break;
            case R.id.tvWdxx:
                ActivitySwitcher.startFragment(getActivity(), UserDownloadFra.class);
                break;
            case R.id.llInfo:
                ActivitySwitcher.startFragment(getActivity(), UserInfoFra.class);
                break;
            case R.id.llQb:
                // llQb, llJf and tvWdtsg start activities with ActivitySwitcher.start, as do the
                // role cases for CzzxAct and ShopHomeAct; every other destination is hosted
                // through startFragment.
                ActivitySwitcher.start(getActivity(), UserWalletAct.class);
                break;
            case R.id.llJf:
                // user info may not be loaded yet
                if (userBean == null) {
                    return;
                }
                // The integral string is handed over as loaded, under the key "Integral", so
                // UserJfAct starts with the same value shown in tvIntegral.
                bundle.putString("Integral", userBean.integral);
                ActivitySwitcher.start(getActivity(), UserJfAct.class, bundle);
                break;
            case R.id.tvCjwt:
                ActivitySwitcher.startFragment(getActivity(), QuestionsFra.class);
                break;
            case R.id.tvLxkf:
                ActivitySwitcher.startFragment(getActivity(), KfFra.class);
                break;
            case R.id.ivSet:
                ActivitySwitcher.startFragment(getActivity(), SetFra.class);
                break;
            case R.id.tvWdtsg:
                ActivitySwitcher.start(getActivity(), TsgAct.class);
                break;

            case R.id.tvDfk:
                // tvDfk, tvDfh, tvDsh and tvDpj open the same OrderFra with "position" 1 to 4 in
                // that order, while tvAllOrder opens it with no bundle and leaves the position to
                // OrderFra's default.
                bundle.putInt("position", 1);
                ActivitySwitcher.startFragment(getActivity(), OrderFra.class, bundle);
                break;
            case R.id.tvDfh:
                bundle.putInt("position", 2);
                ActivitySwitcher.startFragment(getActivity(), OrderFra.class, bundle);
                break;
            case R.id.tvDsh:
                bundle.putInt("position", 3);
                ActivitySwitcher.startFragment(getActivity(), OrderFra.class, bundle);
                break;
            case R.id.tvDpj:
                bundle.putInt("position", 4);
                ActivitySwitcher.startFragment(getActivity(), OrderFra.class, bundle);
                break;
            case R.id.tvWddz:
                ActivitySwitcher.startFragment(getActivity(), AddressListFra.class);//我的地址
                break;

            case R.id.ivVip:
                ActivitySwitcher.startFragment(getActivity(), VipFra.class);
                break;
            case R.id.tvLljl:
                ActivitySwitcher.startFragment(getActivity(), UserLljlFra.class);
                break;
            case R.id.tvWdsc:
                ActivitySwitcher.startFragment(getActivity(), UserCollectFra.class);
                break;
            case R.id.tvGywm:
                // WebFra receives both the page address and a title string from resources, under
                // the keys "url" and "title".
                bundle.putString("url", Url.GYWM);
                bundle.putString("title", getResources().getString(R.string.gywm));
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                break;

            // 创作者
            case R.id.flCzzx:
                if (userBean == null) {
                    return;
                }
                // Branches on creatorState as a string: "0" starts CzzxAct, "2" opens ApplyCzzFra,
                // "1" and "3" show a toast, and any other value does nothing.
                switch (userBean.creatorState) {
                    case "0":
                        ActivitySwitcher.start(getActivity(), CzzxAct.class);
                        break;
                    case "1":
                        ToastUtil.show(mContext.getResources().getString(R.string.czzybdj));
                        break;
                    case "2":
                        ActivitySwitcher.startFragment(getActivity(), ApplyCzzFra.class);
                        break;
                    case "3":
                        ToastUtil.show(mContext.getResources().getString(R.string.zzshz));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.flCwczz:
                if (userBean == null) {
                    return;
                }
                // Same dispatch as flCzzx but with no "0" case, so state "0" falls to default and
                // the tap is ignored.
                switch (userBean.creatorState) {
                    case "1":
                        ToastUtil.show(mContext.getResources().getString(R.string.czzybdj));
                        break;
                    case "2":
                        ActivitySwitcher.startFragment(getActivity(), ApplyCzzFra.class);
                        break;
                    case "3":
                        ToastUtil.show(mContext.getResources().getString(R.string.zzshz));
                        break;
                    default:
                        break;
                }
                break;
            //商家
            case R.id.flSjzx:
                if (userBean == null) {
                    return;
                }
                // Mirrors the creator dispatch using shopState: "0" starts ShopHomeAct, "2" opens
                // ApplyShopFra, "1" and "3" toast, and anything else does nothing.
                switch (userBean.shopState) {
                    case "0":
                        ActivitySwitcher.start(getActivity(), ShopHomeAct.class);
                        break;
                    case "1":
                        ToastUtil.show(mContext.getResources().getString(R.string.ndsjybdj));
                        break;
                    case "2":
                        ActivitySwitcher.startFragment(getActivity(), ApplyShopFra.class);
                        break;
                    case "3":
                        ToastUtil.show(mContext.getResources().getString(R.string.zzshz));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.flCwsj:
                if (userBean == null) {
                    return;
                }
                // As with flCwczz, "0" has no case here and the tap is ignored.
                switch (userBean.shopState) {
                    case "1":
                        ToastUtil.show(mContext.getResources().getString(R.string.ndsjybdj));
                        break;
                    case "2":
                        ActivitySwitcher.startFragment(getActivity(), ApplyShopFra.class);
                        break;
                    case "3":
                        ToastUtil.show(mContext.getResources().getString(R.string.zzshz));
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
