/*
 * Loads the user's listening summary from Url.myTingshuguan and shows the returned time, plus a
 * ViewPager with one TsgPageFra per result page. The request asks for page 1 with 20 entries per
 * page, and the totalPage it returns decides how many fragments are built, each told its 1-based
 * page number. Once the window gains focus, the measured height of llBooks minus 20dp is posted as
 * a TsgEvent on the default EventBus for any subscriber that lays out the pages.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.TsgEvent;
import com.dorrivik.zmlm.ui.fragment.user.TsgPageFra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TsgAct extends BaseFragAct{

    @BindView(R.id.llBooks)
    LinearLayout llBooks;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Holds the page fragments handed to MyPagerAdapter, one per page, in page order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tsg);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();
    }

    private void initView() {
        myTingshuguan();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*
     * 我的听书馆
     * */
    private void myTingshuguan() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        params.put("pageNo","1");
        params.put("pageSize","20");
        mOkHttpHelper.post_json(mContext, Url.myTingshuguan, params, new SpotsCallBack<ResultBean>(mContext){

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                // time and totalPage arrive as strings and must parse as integers, or parseInt
                // throws before the pager is built.
                tvTime.setText(StringUtil.formatSeconds(Integer.parseInt(bean.time),mContext));

                initViewPager(Integer.parseInt(bean.totalPage));
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /*
     * 格式化时间
     * */
    public  String formatSeconds(int seconds){
        // Example: 3725 seconds gives hour 1, minute 2 and second 5; only hours and minutes are
        // appended, so anything under 60 seconds yields an empty string.
        int hour = seconds/3600;
        int minute = (seconds%3600)/60;
        int second = seconds % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (hour>0){
            stringBuffer.append(hour+mContext.getResources().getString(R.string.xiaoshi));
        }
        if (minute>0){
            stringBuffer.append(minute+mContext.getResources().getString(R.string.fen));
        }


        return stringBuffer.toString();
    }


    private void initViewPager(int totalPage) {
        for (int i = 0; i < totalPage; i++) {
            TsgPageFra fra = new TsgPageFra();
            Bundle bundle = new Bundle();
            // Page numbers start at 1, matching the pageNo used in the request.
            bundle.putInt("page", i + 1);
            fra.setArguments(bundle);
            fragments.add(fra);
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of totalPage keeps every page fragment alive while swiping.
        viewPager.setOffscreenPageLimit(totalPage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The measured height only has meaning once layout has run, which has happened by the time
        // the window gains focus; the event is posted again each time focus returns.
        if (hasFocus) {
            int height = llBooks.getMeasuredHeight();
            height -= AppUtil.dip2px(mContext,20);
            EventBus.getDefault().post(new TsgEvent(height));
        }
    }
}
