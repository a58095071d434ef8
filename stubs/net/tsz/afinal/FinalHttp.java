package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for afinal's FinalHttp (the library is not served here): a GET over OkHttp whose body is
 * handed to the AjaxCallBack as a String on the main thread.
 */
public class FinalHttp {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, final AjaxCallBack<String> callBack) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        callBack.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body = null;
                IOException error = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String text = body;
                final IOException readError = error != null || response.isSuccessful() ? error : new IOException("HTTP " + code);
                final boolean ok = response.isSuccessful() && readError == null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onFailure(readError, code, readError.getMessage());
                        }
                    }
                });
            }
        });
    }
}
