/*
 * onCreateView fills the form from the DataListBean passed as "data", when there is one. save
 * checks the four fields and the phone format, then posts them with the member id and the default
 * flag to Url.addEditAddress, and closes the screen on success. The same argument decides the
 * title and the id sent, so a null "data" means a new address throughout.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.StringUtils;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Response;

/**
 * 添加/编辑收货地址: a new address, or the one passed as "data".
 */
public class EditeAddressFra extends TitleFragment {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etArea)
    EditText etArea;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.cbDefault)
    CheckBox cbDefault;
    @BindView(R.id.tvSave)
    TextView tvSave;
    Unbinder unbinder;

    /**
     * Null for a new address; set once in onCreateView and read by save.
     */
    private DataListBean address;

    @Override
    public String getTitleName() {
        // Arguments must be set even for a new address, because both this and onCreateView read
        // them.
        return getArguments().getSerializable("data") == null ? "添加收货地址" : "编辑收货地址";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_edit_address, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        address = (DataListBean) getArguments().getSerializable("data");
        if (address != null) {
            etName.setText(address.name);
            etPhone.setText(address.phone);
            etArea.setText(address.area);
            etAddress.setText(address.address);
            // Only the string "1" checks the box; any other value, null included, leaves it
            // unchecked.
            cbDefault.setChecked("1".equals(address.ifDefault));
        }
        tvSave.setOnClickListener(v -> save());
        return rootView;
    }

    private void save() {
        // Fields are checked in form order, and the first empty one stops the save and shows its
        // own hint as the message.
        for (EditText field : new EditText[]{etName, etPhone, etArea, etAddress}) {
            if (StringUtil.isEmpty(field.getText().toString().trim())) {
                ToastUtil.show(field.getHint().toString());
                return;
            }
        }
        // The format is checked only once the phone is known not to be empty.
        if (!StringUtils.isMobile(etPhone.getText().toString().trim())) {
            ToastUtil.show("输入的手机号格式不正确");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // A new address sends an empty id, and an existing one sends its own id.
        params.put("id", address == null ? "" : address.id);
        params.put("name", etName.getText().toString().trim());
        params.put("phone", etPhone.getText().toString().trim());
        params.put("area", etArea.getText().toString().trim());
        params.put("address", etAddress.getText().toString().trim());
        // The flag goes back in the same "1"/"0" form it is read in.
        params.put("ifDefault", cbDefault.isChecked() ? "1" : "0");
        mOkHttpHelper.post_json(mContext, Url.addEditAddress, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so they last only as long as the
        // view.
        unbinder.unbind();
    }
}
