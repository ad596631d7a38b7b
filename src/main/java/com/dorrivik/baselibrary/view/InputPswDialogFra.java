/*
 * A bottom dialog with one EditText. A text watcher waits for the sixth character, then dismisses
 * the dialog and passes the MD5 of the entered text to the OnSuccessListener set through the
 * chained setter. The close button dismisses without calling the listener.
 */
package com.dorrivik.baselibrary.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.baselibrary.utils.Md5;

/**
 * Asks for the 6-digit pay password; once six digits are in, it closes and hands on their MD5,
 * the form the server keeps.
 */
public class InputPswDialogFra extends BottomDialogFra {

    public interface OnSuccessListener {
        void onSuccess(String pswd);
    }

    private OnSuccessListener listener;

    public InputPswDialogFra setOnSuccessListener(OnSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be removed before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_input_psw, container, false);
        EditText etPsw = view.findViewById(R.id.etPsw);
        view.findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires when the length reaches exactly 6, so the sixth digit closes the
                // dialog at once. The listener is called after dismiss, and when no listener is
                // set the entry is dropped.
                if (s.length() == 6) {
                    dismiss();
                    if (listener != null) {
                        // Only the 32-hex-digit digest leaves the dialog; the typed digits
                        // themselves are never passed on.
                        listener.onSuccess(Md5.encode(s.toString()));
                    }
                }
            }
        });
        return view;
    }
}
