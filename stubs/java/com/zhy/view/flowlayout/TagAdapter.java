package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the FlowLayout library (not served): the tags a TagFlowLayout shows, the view of
 * each, and the positions selected before it is shown.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> preselected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public TagAdapter(T[] datas) {
        this(new ArrayList<>(Arrays.asList(datas)));
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions that start selected. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        for (int p : positions) {
            preselected.add(p);
        }
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
