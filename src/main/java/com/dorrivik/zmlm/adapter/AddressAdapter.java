/*
 * Binds shipping-address entries to list rows. Each row shows the name, the phone number passed
 * through PhoneNumUtils.hindMiddle, area plus street, and a checkbox that reflects the default
 * flag. Delete and edit icons are registered as child clicks, while checkbox changes report the
 * row position to the listener given at construction.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * 收货地址
 */
public class AddressAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    OnItemCheckListener onItemCheckListener;

    public AddressAdapter(List<DataListBean> data, OnItemCheckListener onItemCheckListener) {
        super(R.layout.item_address_user, data);
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        baseViewHolder.addOnClickListener(R.id.ivEdit);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPhone, PhoneNumUtils.hindMiddle(dataListBean.phone));
        // Area and address are joined with no separator, and a null part shows as the text "null".
        baseViewHolder.setText(R.id.tvAddress, dataListBean.area + dataListBean.address);
        CheckBox checkBox = baseViewHolder.getView(R.id.checkbox);

        // A recycled row's old listener must not see the new row's state.
        checkBox.setOnCheckedChangeListener(null);
        // Only the exact string "1" checks the box; any other value unchecks it, and a null
        // ifDefault throws NullPointerException.
        if (dataListBean.ifDefault.equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener fires on both check and uncheck, and it reads the holder's position
                // at click time rather than the position that was bound.
                onItemCheckListener.onCheckListener(baseViewHolder.getPosition());
            }
        });
    }


    public interface OnItemCheckListener {
        void onCheckListener(int position);
    }
}
