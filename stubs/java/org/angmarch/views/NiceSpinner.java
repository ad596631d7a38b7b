/*
 * Lists all items, shown one included, without an arrow; the library's NiceSpinner shows an arrow
 * and omits the selected item from its list.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for NiceSpinner (not served): shows the chosen item (the first at start); a tap opens
 * the list to choose another.
 */
public class NiceSpinner extends TextView {

    private List<String> items;
    private OnSpinnerItemSelectedListener listener;
    private final ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (listener != null) {
                listener.onItemSelected(this, view, position, id);
            }
        });
        setOnClickListener(v -> popup.show());
    }

    public void attachDataSource(List<String> items) {
        this.items = items;
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        if (!items.isEmpty()) {
            setSelectedIndex(0);
        }
    }

    public void setSelectedIndex(int position) {
        setText(items.get(position));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }
}
