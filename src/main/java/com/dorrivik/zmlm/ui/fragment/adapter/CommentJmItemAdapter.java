/*
 * Shows a list of DetailListBean replies and lets the user toggle a like on each one. convert
 * fills in nickname, content, date, like count and like icon. It shows the delete icon only on
 * entries whose memberId equals the current user id, and forwards ivDelete clicks to the host.
 * Tapping llZan runs dynamiczan once CommentUtil.isLogin passes. dynamiczan posts to one of two
 * endpoints chosen by type and, on success, flips the tapped bean's like state in place and
 * redraws the list.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CommentJmItemAdapter extends BaseQuickAdapter<DetailListBean, BaseViewHolder> {

    /**
     * Picks the like endpoint in dynamiczan: 0 uses albumItemPinglunDianzan, and any other value
     * uses albumItemBijiDianzan.
     */
    private int type;

    public CommentJmItemAdapter(List<DetailListBean> data,int type) {
        super(R.layout.item_comment_hf, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailListBean dataListBean) {
        // Registers ivDelete so its clicks reach the host's child-click listener rather than being
        // handled here.
        baseViewHolder.addOnClickListener(R.id.ivDelete);

        CircleImageView ivHeadimg = baseViewHolder.getView(R.id.ivHeadimg);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        ImageView ivDelete = baseViewHolder.getView(R.id.ivDelete);

        LinearLayout llZan = baseViewHolder.getView(R.id.llZan);
        baseViewHolder.setText(R.id.tvNickname,dataListBean.nickname);
        // With an otherNickname, the text gets a mention prefix. For example, otherNickname X and
        // content hi is shown as "@X:hi".
        if(StringUtil.isEmpty(dataListBean.otherNickname)){
            baseViewHolder.setText(R.id.tvContent,dataListBean.content);
        }else{
            baseViewHolder.setText(R.id.tvContent,"@"+dataListBean.otherNickname+":"+dataListBean.content);
        }
        baseViewHolder.setText(R.id.tvCreateDate,dataListBean.createDate);

        // A null or "0" count shows the fixed label instead of a number. Any other string is shown
        // as it is.
        if(dataListBean.dianzan!=null&&!dataListBean.dianzan.equals("0")){
            baseViewHolder.setText(R.id.tvZan,dataListBean.dianzan);
        }else{
            baseViewHolder.setText(R.id.tvZan,"赞");
        }

        // Only "1" counts as liked. A null or any other value shows the unliked icon.
        if(dataListBean.isDianzan!=null&&dataListBean.isDianzan.equals("1")){
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        }else{
            ivZan.setImageResource(R.mipmap.ic_zan_item);

        }

        // A null memberId hides the delete icon. Both branches set visibility so a recycled row
        // never keeps the other state.
        if(dataListBean.memberId!=null&&dataListBean.memberId.equals(AppConsts.userId)){
            ivDelete.setVisibility(View.VISIBLE);
        }else{
            ivDelete.setVisibility(View.GONE);
        }

        GlideUtil.setImag(mContext,dataListBean.headimg,ivHeadimg);

        // A new listener is set on every bind so a recycled row's listener refers to the bean now
        // shown, not an earlier one.
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentUtil.isLogin(mContext)){
                    dynamiczan(dataListBean);
                }
            }
        });
    }

    /**
     * Sends the uid from shared preferences and the reply id. The bean is captured so the success
     * callback updates the same object that was tapped.
     */
    private void dynamiczan(DetailListBean bean){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("pinglunId", bean.id);
        String url;
        if(type==0){
            url = Url.albumItemPinglunDianzan;
        }else{
            url = Url.albumItemBijiDianzan;
        }
        OkHttpHelper.getInstance().post_json(mContext, url, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Updates local state only, without refetching. dianzan must be an integer string or
                // null (counted as 0), e.g. "3" already liked becomes "2" with isDianzan "0".
                int zanNum = bean.dianzan == null ? 0 : Integer.parseInt(bean.dianzan);
                if (bean.isDianzan!=null&&bean.isDianzan.equals("1")) {
                    zanNum--;
                    bean.isDianzan = "0";
                } else {
                    bean.isDianzan = "1";
                    zanNum++;
                }
                bean.dianzan = "" + zanNum;
                // Redraws every row so the new count and icon appear. On error the bean and
                // display stay unchanged.
                notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
