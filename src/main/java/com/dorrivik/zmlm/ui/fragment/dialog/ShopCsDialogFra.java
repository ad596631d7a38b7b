/*
 * Shows a bottom dialog that fills nine text views from the matching fields of a ResultBean and
 * offers only a close button. setData stores the bean and also puts it in the arguments under
 * "data". onCreateView reads it back from there, so the arguments decide what is shown. A field
 * that StringUtil.isNoEmpty rejects leaves its view with whatever text the layout gives it.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

/**
 * 商品参数
 */
public class ShopCsDialogFra extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;
    View frView;
    Window window;
    /**
     * This must be set through setData before onCreateView, which reads its fields without a null
     * check. It is kept in the arguments too, so that a re-created dialog still has it.
     */
    ResultBean data;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvShuming)
    TextView tvShuming;
    @BindView(R.id.tvIsbn)
    TextView tvIsbn;
    @BindView(R.id.tvYeshu)
    TextView tvYeshu;
    @BindView(R.id.tvDingjia)
    TextView tvDingjia;
    @BindView(R.id.tvChubanshe)
    TextView tvChubanshe;
    @BindView(R.id.tvZuozhe)
    TextView tvZuozhe;
    @BindView(R.id.tvYizhe)
    TextView tvYizhe;
    @BindView(R.id.tvBianzhe)
    TextView tvBianzhe;
    @BindView(R.id.tvKaiben)
    TextView tvKaiben;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_cs_goods, null);
        unbinder = ButterKnife.bind(this, frView);
        // Overwrites the field with the bean from the arguments. Without setData, getArguments
        // returns null and this line throws.
        data = (ResultBean) getArguments().getSerializable("data");

        ivClose.setOnClickListener(this);
        // Each view is set only for a non-empty value, so missing data keeps the layout's own text
        // instead of blanking it.
        if (StringUtil.isNoEmpty(data.shuming)) {
            tvShuming.setText(data.shuming);
        }
        if (StringUtil.isNoEmpty(data.isbn)) {
            tvIsbn.setText(data.isbn);
        }
        if (StringUtil.isNoEmpty(data.yeshu)) {
            tvYeshu.setText(data.yeshu);
        }
        if (StringUtil.isNoEmpty(data.dingjia)) {
            tvDingjia.setText(data.dingjia);
        }
        if (StringUtil.isNoEmpty(data.chubanshe)) {
            tvChubanshe.setText(data.chubanshe);
        }
        if (StringUtil.isNoEmpty(data.zuozhe)) {
            tvZuozhe.setText(data.zuozhe);
        }
        if (StringUtil.isNoEmpty(data.yizhe)) {
            tvYizhe.setText(data.yizhe);
        }
        if (StringUtil.isNoEmpty(data.bianzhe)) {
            tvBianzhe.setText(data.bianzhe);
        }
        if (StringUtil.isNoEmpty(data.kaiben)) {
            tvKaiben.setText(data.kaiben);
        }
        return frView;
    }

    /**
     * Wraps the bean in a new Bundle under the key "data" that onCreateView reads. Arguments must
     * be set before the fragment's state is saved, so call this before showing the dialog.
     */
    public ShopCsDialogFra setData(ResultBean data) {
        this.data = data;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        //set show params
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(windowParams);
    }

    /*** 清除资源*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Only ivClose has a listener in this dialog, so it is the only case handled.
        switch (view.getId()) {

            case R.id.ivClose:
                dismiss();
                break;

        }
    }

}
