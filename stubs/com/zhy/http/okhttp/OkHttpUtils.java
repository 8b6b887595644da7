package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils (not served): holds the shared OkHttpClient that the app configures.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
