package com.allenliu.versionchecklib.callback;

import java.io.File;

/**
 * Stand-in for CheckVersionLib's AllenVersionChecker (not served): told how a download goes.
 */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
