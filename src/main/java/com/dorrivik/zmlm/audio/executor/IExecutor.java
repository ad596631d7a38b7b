/*
 * Generic task contract with prepare and execute steps plus result callbacks.
 */
package com.dorrivik.zmlm.audio.executor;

public interface IExecutor<T> {
    void onPrepare();

    void execute();

    void onExecuteSuccess(T t);

    void onExecuteFail(Exception e);
}
