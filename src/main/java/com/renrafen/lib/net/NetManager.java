package com.renrafen.lib.net;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetManager {

    private static final NetManager sInstance = new NetManager();
    private final OkHttpClient mClient = new OkHttpClient();

    public static NetManager getInstance() {
        return sInstance;
    }

    /**
     * Makes the request on the calling thread and returns the body of a 2xx answer, or null on any
     * other answer or failure. headers and body may be null; a POST without body sends an empty
     * one.
     */
    public String fastRequestString(Context context, String url, Method method,
                                    Map<String, String> headers, String body) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            builder.method(method.name(), method == Method.GET ? null
                    : RequestBody.create(body == null ? "" : body, (MediaType) null));
            try (Response response = mClient.newCall(builder.build()).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
