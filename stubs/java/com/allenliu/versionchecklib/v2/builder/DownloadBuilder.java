package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for CheckVersionLib's AllenVersionChecker (not served): shows the version dialog until
 * it has downloaded the file into the app's external cache folder "AllenVersionPath", telling the
 * listener the progress and the result on the main thread.
 */
public class DownloadBuilder {

    private final UIData versionBundle;
    private CustomVersionDialogListener dialogListener;
    private APKDownloadListener downloadListener;
    private boolean forceRedownload;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        dialogListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    /** This stand-in shows no downloading dialog of its own, whatever is asked. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    /** The folder the file goes to. */
    public static File downloadDir(Context context) {
        return new File(context.getExternalCacheDir(), "AllenVersionPath");
    }

    public void executeMission(Context context) {
        // This stub shows the dialog and starts the download at once, and later dismisses the
        // dialog itself; in CheckVersionLib the download waits until the user taps the dialog's
        // confirm button.
        Dialog dialog = dialogListener == null ? null : dialogListener.getCustomVersionDialog(context, versionBundle);
        if (dialog != null) {
            dialog.show();
        }
        String url = versionBundle.getDownloadUrl();
        File target = new File(downloadDir(context), url.substring(url.lastIndexOf('/') + 1));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            try {
                if (target.exists() && !forceRedownload) {
                    ok = true;
                } else {
                    ok = download(url, target, main);
                }
            } catch (Exception e) {
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (downloadListener != null) {
                    if (success) {
                        downloadListener.onDownloadSuccess(target);
                    } else {
                        downloadListener.onDownloadFail();
                    }
                }
            });
        }).start();
    }

    private boolean download(String url, File target, Handler main) throws Exception {
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return false;
        }
        long total = connection.getContentLengthLong();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress && downloadListener != null) {
                    lastProgress = progress;
                    main.post(() -> downloadListener.onDownloading(progress));
                }
            }
        }
        return part.renameTo(target);
    }
}
