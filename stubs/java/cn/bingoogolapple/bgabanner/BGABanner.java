package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BGABanner (the served 2.1.7 is built on the old support library, whose resources
 * clash with androidx): pages that the user swipes, one picture per model (the adapter fills
 * it) or the views given; a tap on a page goes to the delegate with its model.
 */
public class BGABanner extends FrameLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager pager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;

    /**
     * The AttributeSet reaches only FrameLayout here. BGABanner reads its styled attributes and by
     * default turns pages by itself and shows indicator points; this stub shows no indicator and
     * changes page only when swiped.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** One picture page per model; the tips are not shown by this stand-in. */
    public void setData(List<?> models, List<String> tips) {
        List<View> pictures = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures.add(image);
        }
        show(pictures, models);
    }

    public void setData(List<View> views) {
        show(views, new ArrayList<>(views));
    }

    @SuppressWarnings("unchecked")
    private void show(List<View> pages, List<?> pageModels) {
        views.clear();
        views.addAll(pages);
        models = pageModels;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(this, v, models.get(position), position);
                }
            });
        }
        fill();
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fill();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getItemCount() {
        return views.size();
    }

    public View getItemView(int position) {
        return views.get(position);
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        if (adapter != null) {
            for (int i = 0; i < views.size(); i++) {
                adapter.fillBannerItem(this, views.get(i), models.get(i), i);
            }
        }
    }
}
