/*
 * Inflates fra_web, finds its MyWebView by walking the view tree, and loads the "url" argument
 * into it when one is given. The title comes from the "title" argument and is empty when that
 * argument is absent.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.widget.MyWebView;
import com.dorrivik.zmlm.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A web page: the "url" argument, under the "title" argument.
 */
public class WebFra extends TitleFragment {

    MyWebView myWebView;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        String title = getArguments().getString("title");
        return title == null ? "" : title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_web, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // No @BindView field exists here, so the web view is found by search rather than by
        // ButterKnife.
        myWebView = findWebView(rootView);
        String url = getArguments().getString("url");
        if (StringUtil.isNoEmpty(url)) {
            myWebView.loadUrl(url);
        }
        return rootView;
    }

    /**
     * Searches depth-first with children in index order. It returns the view itself if it is a
     * MyWebView, else the first match inside a ViewGroup, else null.
     */
    private static MyWebView findWebView(View view) {
        if (view instanceof MyWebView) {
            return (MyWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MyWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
