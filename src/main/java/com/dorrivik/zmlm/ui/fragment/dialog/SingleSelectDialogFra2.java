package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.fragment.adapter.MenuAdapter;

import java.util.List;

/**
 * A titled list at the bottom of the screen; a tap on an item chooses it and closes the list.
 */
public class SingleSelectDialogFra2 extends DialogFragment {

    public interface OnConfirmClick {
        void onConform(int position);
    }

    private List<String> items;
    private String title;
    private OnConfirmClick onConfirmClick;

    public SingleSelectDialogFra2 setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public SingleSelectDialogFra2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleSelectDialogFra2 setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_single_select, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        MenuAdapter adapter = new MenuAdapter(items);
        adapter.setOnItemClickListener((a, v, position) -> {
            dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onConform(position);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
