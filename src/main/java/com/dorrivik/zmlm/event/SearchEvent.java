package com.dorrivik.zmlm.event;

/**
 * A new search from the results screen: every results tab searches its keywords again.
 */
public class SearchEvent {
    private final String keyWords;

    public SearchEvent(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getKeyWords() {
        return keyWords;
    }
}
