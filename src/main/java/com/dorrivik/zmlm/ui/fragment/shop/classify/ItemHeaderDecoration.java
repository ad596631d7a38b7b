package com.dorrivik.zmlm.ui.fragment.shop.classify;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.bean.ChildListBean;

import java.util.List;

/**
 * Keeps the header of the category whose goods are at the top of the goods list drawn over it,
 * and tells the listener when that category changes. The tag is the category last told (or
 * chosen in the left pane), so that a change is told once.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private static String currentTag = "0";

    private final List<ChildListBean> rows;
    private final CheckListener listener;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    ItemHeaderDecoration(RecyclerView list, List<ChildListBean> rows, CheckListener listener) {
        this.rows = rows;
        this.listener = listener;
        float density = list.getResources().getDisplayMetrics().density;
        height = (int) (32 * density);
        background.setColor(0xFFF5F5F5);
        text.setColor(0xFF333333);
        text.setTextSize(14 * density);
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= rows.size()) {
            return;
        }
        ChildListBean row = rows.get(first);
        c.drawRect(0, 0, parent.getWidth(), height, background);
        c.drawText(headerOf(first), 16, height * 0.65f, text);
        if (!row.tag.equals(currentTag)) {
            currentTag = row.tag;
            listener.check(Integer.parseInt(row.tag), false);
        }
    }

    private String headerOf(int position) {
        for (int i = position; i >= 0; i--) {
            if (rows.get(i).isTitle) {
                return rows.get(i).name;
            }
        }
        return "";
    }
}
