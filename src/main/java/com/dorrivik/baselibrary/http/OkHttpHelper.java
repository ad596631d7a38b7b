package com.dorrivik.baselibrary.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrivik.baselibrary.bean.BaseBean;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the app's server: posts a params map as JSON, or files as multipart, and reads the
 * reply into the callback's type. Every callback runs on the main thread.
 */
public class OkHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpHelper instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public <T> void post_json(Context context, String url, Map<String, Object> params, BaseCallback<T> callback) {
        RequestBody body = RequestBody.create(JSON, gson.toJson(params));
        request(context, new Request.Builder().url(url).post(body).build(), callback);
    }

    /** Each file goes as a part named by its map key. */
    public <T> void uploadFile(Context context, String url, Map<String, List<File>> files, BaseCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        request(context, new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /** Sends the request; its answer is dropped when the screen that asked has gone meanwhile. */
    private <T> void request(Context context, final Request request, final BaseCallback<T> callback) {
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> {
                    callback.onEnd();
                    if (alive(context)) {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String text = null;
                Exception error = null;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String body = text;
                final Exception readError = error;
                handler.post(() -> {
                    callback.onEnd();
                    if (alive(context)) {
                        deliver(response, body, readError, callback);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static boolean alive(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    private <T> void deliver(Response response, String body, Exception readError, BaseCallback<T> callback) {
        callback.onResponse(response);
        if (!response.isSuccessful() || readError != null) {
            callback.onError(response, response.code(), readError);
            return;
        }
        if (callback.mType == String.class) {
            callback.onSuccess(response, (T) body);
            return;
        }
        T bean;
        try {
            bean = gson.fromJson(body, callback.mType);
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        if (bean == null) {
            callback.onError(response, response.code(), new IllegalStateException("empty reply"));
            return;
        }
        if (bean instanceof BaseBean && !"0".equals(((BaseBean) bean).result)) {
            String msg = ((BaseBean) bean).msg;
            ToastUtil.show(msg);
            callback.onError(response, response.code(), new IllegalStateException(msg));
            return;
        }
        callback.onSuccess(response, bean);
    }
}
