/*
 * Shows a shop's goods grouped by category in two panes: category names in rv_sort on the left,
 * and a SortDetailFragment on the right holding every category with its goods. Loading runs in
 * order: the categories for shop `sid`, then every product of the shop in one request, each
 * product being copied into the goodsList of the category whose cid matches. Only then are the
 * left adapter built and the detail fragment added. A left-pane click checks that category and
 * tells the detail fragment which flat position to show. The detail fragment reports back through
 * check() so the left selection can follow, and `isMoved` keeps the first such report after a
 * click from changing the selection again.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ChildListBean;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.shop.classify.CheckListener;
import com.dorrivik.zmlm.ui.fragment.shop.classify.ItemHeaderDecoration;
import com.dorrivik.zmlm.ui.fragment.shop.classify.RvListener;
import com.dorrivik.zmlm.ui.fragment.shop.classify.SortAdapter;
import com.dorrivik.zmlm.ui.fragment.shop.classify.SortDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ShopClassifyFra extends CachableFrg implements CheckListener {

    /**
     * 右边商品详情
     */
    private SortDetailFragment mSortDetailFragment;
    /**
     * lin_fragment
     */
    @BindView(R.id.lin_fragment)
    FrameLayout linFragment;
    private SortAdapter mSortAdapter;
    /**
     * 分类左边列表框
     */
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    private Context mContext;
    private ItemHeaderDecoration mDecoration;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set by a left-pane click; the next report from the detail fragment is then ignored once and
     * the flag is cleared.
     */
    private boolean isMoved;
    /**
     * Index of the last category clicked on the left; setData re-applies it when it is not 0.
     */
    private int targetPosition;
    private String sid;
    @Override
    protected int rootLayout() {
        return R.layout.fra_classify_shop;
    }

    @Override
    protected void initView() {

        // The shop id comes from the "id" argument and is sent as "sid" to both requests.
        sid = getArguments().getString("id");

        // This private field hides any inherited mContext inside this class, so it is set here
        // before the first request passes it to SpotsCallBack.
        mContext=getContext();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(mLinearLayoutManager);

        getshopclasslist();
    }
    /**
     * Adds a new SortDetailFragment to lin_fragment through the activity's fragment manager,
     * passing the whole category list as the serializable "right" argument and this fragment as
     * its CheckListener.
     */
    public void createFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mSortDetailFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", listBeans);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        fragmentTransaction.add(R.id.lin_fragment, mSortDetailFragment);
        fragmentTransaction.commit();
    }

    /**
     * `isLeft` is the `isScroll` flag passed to check(), or true for a click in the left pane. For
     * a left selection the flat position counts the goods of all earlier categories plus one
     * header row per category. Example: categories holding 2 and 3 goods and position 2 give 2 + 3
     * + 2 = 7.
     */
    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->",position+"");
        if (isLeft) {
            mSortAdapter.setCheckedPosition(position);
            int p=0;
            for (int i = 0; i <position ; i++) {
                p+= listBeans.get(i).goodsList.size();
            }
            p+=position;
            mSortDetailFragment.setData(p);
            // Sets the current header tag from targetPosition, the last clicked index, rather than
            // from `position`.
            ItemHeaderDecoration.setCurrentTag(targetPosition+"");
        }
        else
        {
            // After a left click, the first report from the detail fragment skips
            // setCheckedPosition, because that click already set the selection.
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));

        }
        moveToCenter(position);
    }

    private void moveToCenter(int position) {
        // getChildAt takes an index among the attached children, so the first visible adapter
        // position is subtracted; an off-screen row gives null and no scroll happens.
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scrolls so the row's top lands at mid-height. Example: top 800 in a 1000-pixel list
            // scrolls by 800 - 500 = 300.
            int y = childAt.getTop() - rvSort.getHeight() / 2;
            rvSort.smoothScrollBy(0, y);
        }
    }

    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }

    /**
     * Null until the category request succeeds; an ArrayList because it is passed to
     * putSerializable in createFragment.
     */
    ArrayList<DataListBean> listBeans;
    private void getshopclasslist() {

        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);

        mOkHttpHelper.post_json(getContext(), Url.shopclasslist, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.dataList!=null){

                    listBeans = resultBean.dataList;
                    for (int i = 0; i < listBeans.size(); i++) {
                        // Each category gets a fresh empty goodsList, so the product grouping in
                        // getproductList adds to empty lists.
                        listBeans.get(i).goodsList = new ArrayList<>();
                    }

                    // Products are requested only after the categories arrive, because grouping
                    // needs listBeans filled.
                    getproductList();

                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

        });
    }
    private void getproductList() {

        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        // A page size of 10000 is meant to fetch every product in a single response.
        params.put("pageCount", "10000");
        mOkHttpHelper.post_json(getContext(), Url.getproductList, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.dataList!=null){
                    for (int i = 0; i < resultBean.dataList.size(); i++) {

                        for (int j = 0; j < listBeans.size(); j++) {
                            // A product is added to every category with an equal cid, and a
                            // product whose cid matches no category is dropped.
                            if (resultBean.dataList.get(i).cid.equals(listBeans.get(j).cid)) {

                                // The Gson round trip turns the product bean into a ChildListBean
                                // by copying the fields whose JSON names match.
                                ChildListBean childListBean = new Gson().fromJson(new Gson().toJson(resultBean.dataList.get(i)),ChildListBean.class);
                                listBeans.get(j).goodsList.add(childListBean);

                            }
                        }
                    }
                    if (ListUtil.isNoEmpty(listBeans)){
                        setData(listBeans);
                    }
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

        });
    }
    /**
     * Builds the left pane from the category names, then adds the detail fragment; clicks are
     * ignored until mSortDetailFragment exists.
     */
    private void setData(List<DataListBean> data) {
        List<String> mHeaderDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            mHeaderDatas.add(data.get(i).name);

        }



        mSortAdapter = new SortAdapter(mContext,mHeaderDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                if (mSortDetailFragment != null) {
                    isMoved = true;
                    targetPosition = position;
                    setChecked(position, true);
                }
            }
        });
        rvSort.setAdapter(mSortAdapter);
        createFragment();
        // Re-applies a selection from an earlier click; index 0 is skipped as the default.
        if (targetPosition != 0) {
            setChecked(targetPosition, true);
        }
    }
}
