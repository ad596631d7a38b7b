package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the FlowLayout library (not served): tags in a flow; a tap selects or deselects a
 * tag (the selected view is setSelected(true)). The attribute max_select limits how many may be
 * selected: 1 makes a new tap move the selection, -1 (the default) allows any number.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener listener;
    private final int maxSelect;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSelect = attrs == null ? -1
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max_select", -1);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // The adapter's view is added as it is, whereas the library wraps each tag in a
            // TagView that takes the selected state and is the view passed to onTagClick.
            addView(tag);
            tag.setOnClickListener(v -> toggle(position));
            if (adapter.preselected.contains(i)) {
                select(position);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            unselect(position);
        } else {
            if (maxSelect == 1 && !selected.isEmpty()) {
                unselect(selected.iterator().next());
            }
            if (maxSelect < 0 || selected.size() < maxSelect) {
                select(position);
            }
        }
        if (listener != null) {
            listener.onTagClick(getChildAt(position), position, this);
        }
    }

    private void select(int position) {
        selected.add(position);
        getChildAt(position).setSelected(true);
        adapter.onSelected(position, getChildAt(position));
    }

    private void unselect(int position) {
        selected.remove(position);
        getChildAt(position).setSelected(false);
        adapter.unSelected(position, getChildAt(position));
    }
}
