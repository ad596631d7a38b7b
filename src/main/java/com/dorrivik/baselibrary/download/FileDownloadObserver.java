package com.dorrivik.baselibrary.download;

/**
 * Hears how a download goes; every call comes on the main thread.
 */
public abstract class FileDownloadObserver<T> {

    public abstract void onDownLoadSuccess(T t);

    public abstract void onDownLoadFail(Throwable throwable);

    /** progress is 0 to 100; total is the size in bytes. Not called when the size is unknown. */
    public abstract void onProgress(int progress, long total);
}
