package com.box.assistant.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 访问服务器的 Retrofit 客户端，地址取自 ApiConfig.server。
 */
public class RetrofitClient {

    private static ApiService service;
    private static String serviceServer;

    /** 服务器地址改变（ApiConfig.setServer）后重新建立 */
    public static synchronized ApiService getService() {
        if (service == null || !ApiConfig.server.equals(serviceServer)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            serviceServer = ApiConfig.server;
            service = new Retrofit.Builder()
                    .baseUrl(serviceServer)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
