package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for CheckVersionLib's AllenVersionChecker (not served): what to download and what to
 * say of it.
 */
public class UIData {
    private String downloadUrl;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }
}
