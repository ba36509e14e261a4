/*
 * Holds one OkHttpClient.Builder and fills it with shared defaults: connect, write and read
 * timeouts from HostConstant in seconds, a connection pool sized by HostConstant, and a logging
 * interceptor that forwards each line to LogUtil. getDefault returns that same builder, so the
 * caller can add more before building. Each further call to getDefault adds another logging
 * interceptor.
 */
package com.dalmetra.comm.http.helper;

import com.dalmetra.comm.comm.HostConstant;
import com.dalmetra.comm.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientBuilder {
    /**
     * httpClient的创建者
     */
    private OkHttpClient.Builder builder;

    public HttpClientBuilder() {
        builder = new OkHttpClient.Builder();
    }

    /**
     * 设置默认信息
     *
     * @return
     */
    public OkHttpClient.Builder getDefault() {
        //超时 120秒
        builder.connectTimeout(HostConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(HostConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(HostConstant.DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // The pool keeps at most the configured number of idle connections, each for the
        // configured number of seconds.
        builder.connectionPool(new ConnectionPool(HostConstant.DEFAULT_MAX_IDLE_CONNECTIONS,HostConstant.DEFAULT_KEEP_ALIVE_DURATION, TimeUnit.SECONDS));

        //日志拦截器
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        // new log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d("网络请求" + message);
            }
        });
        loggingInterceptor.setLevel(level);
        builder.addInterceptor(loggingInterceptor);
        return builder;
    }

}
