/*
 * Builds a ChooseOneDialogFra list from plain strings shown through MenuAdapter, under the title
 * given to setTitle, and reports the tapped position to the OnConfirmClick callback. The three
 * setters return this, so they can be chained. setItems must run before the list is built, because
 * adapter() reads items.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.ui.fragment.adapter.MenuAdapter;

import java.util.List;

/**
 * A titled list at the bottom of the screen; a tap on an item chooses it and closes the list.
 */
public class SingleSelectDialogFra2 extends ChooseOneDialogFra {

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
    protected CharSequence title() {
        return title;
    }

    @Override
    protected BaseQuickAdapter<?, ?> adapter() {
        return new MenuAdapter(items);
    }

    @Override
    protected void chosen(int position) {
        // The callback is optional; with none set, a tap reports nothing.
        if (onConfirmClick != null) {
            onConfirmClick.onConform(position);
        }
    }
}
