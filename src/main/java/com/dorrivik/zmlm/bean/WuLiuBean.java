/*
 * Holds the trace list of a courier reply; each trace carries a time and a text that WuLiuAdapter
 * shows.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A parcel's courier traces, newest first.
 */
public class WuLiuBean implements Serializable {
    /**
     * Can be null when the reply holds no traces; WuLiuAdapter calls size() on its list, so check
     * before passing it on.
     */
    private List<TracesBean> data;

    public List<TracesBean> getData() {
        return data;
    }

    public static class TracesBean implements Serializable {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
