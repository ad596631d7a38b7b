/*
 * Shows the amount in an editable field. Cancel closes the dialog; confirm checks the amount and
 * then hands it on.
 */
package com.dorrivik.zmlm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;

/**
 * 同意退款: the amount to refund, filled in with the order's and open to change; confirm hands it on.
 */
public class TkAgreeDialog extends Dialog {

    public interface OnSubmitClick {
        void onSubmitClickListener(String money);
    }

    public TkAgreeDialog(Context context, String money, OnSubmitClick onSubmitClick) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_tk_agree);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog takes four fifths of the screen width; a 1080 px screen gives 864 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
        EditText etMoney = findViewById(R.id.etMoney);
        etMoney.setText(money);
        findViewById(R.id.tvLeft).setOnClickListener(v -> dismiss());
        findViewById(R.id.tvRight).setOnClickListener(v -> {
            String amount = etMoney.getText().toString().trim();
            // Accepts digits with an optional one or two decimals, greater than zero. "12.5"
            // passes. "0.00" fails the comparison, and ".5" and "12.345" fail the pattern.
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || BigDecimalUtils.compare(amount, "0") <= 0) {
                ToastUtil.show(context.getString(R.string.qsrtkje));
                return;
            }
            // The dialog closes before the amount is handed on; a failed check leaves it open.
            dismiss();
            onSubmitClick.onSubmitClickListener(amount);
        });
    }
}
