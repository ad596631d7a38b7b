package com.dorrivik.baselibrary.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What OkHttpHelper reports of one request, on the main thread. The reply is read as T, the type
 * argument the subclass gives.
 */
public abstract class BaseCallback<T> {

    final Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    /** Called before the request is sent. */
    public abstract void onBeforeRequest(Request request);

    /** The server could not be reached. */
    public abstract void onFailure(Request request, Exception e);

    /** Any reply came back; onSuccess or onError follows. */
    public abstract void onResponse(Response response);

    /** The reply was read as T and, for a bean, its result is "0". */
    public abstract void onSuccess(Response response, T t);

    /** The server answered with an HTTP error, a result other than "0", or a reply that can't be read. */
    public abstract void onError(Response response, int code, Exception e);

    /** Called once the request has ended, whatever the outcome, before the other callbacks. */
    void onEnd() {
    }
}
