/*
 * Immutable settings for one DownloadUtil call, created only through Builder; the private
 * constructor copies the builder's fields.
 */
package com.dalmetra.comm.download;

/**
 * 一次下载的参数：baseUrl、相对(或完整)地址、保存路径、是否在主线程回调
 */
public class InputParameter {

    private final String baseUrl;
    private final String relativeUrl;
    private final String loadedFilePath;
    private final boolean callbackOnUiThread;

    private InputParameter(Builder builder) {
        baseUrl = builder.baseUrl;
        relativeUrl = builder.relativeUrl;
        loadedFilePath = builder.loadedFilePath;
        callbackOnUiThread = builder.callbackOnUiThread;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getLoadedFilePath() {
        return loadedFilePath;
    }

    public boolean isCallbackOnUiThread() {
        return callbackOnUiThread;
    }

    public static class Builder {
        private final String baseUrl;
        private final String relativeUrl;
        private final String loadedFilePath;
        /**
         * Defaults to false, so DownloadUtil calls the listener on its download thread unless this
         * is set.
         */
        private boolean callbackOnUiThread;

        /**
         * The three strings are required up front; only the callback thread is optional.
         */
        public Builder(String baseUrl, String relativeUrl, String loadedFilePath) {
            this.baseUrl = baseUrl;
            this.relativeUrl = relativeUrl;
            this.loadedFilePath = loadedFilePath;
        }

        /**
         * Returns this so the call can be chained before build.
         */
        public Builder setCallbackOnUiThread(boolean callbackOnUiThread) {
            this.callbackOnUiThread = callbackOnUiThread;
            return this;
        }

        /**
         * No checks are made; values reach DownloadUtil as given.
         */
        public InputParameter build() {
            return new InputParameter(this);
        }
    }
}
