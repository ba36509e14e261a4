/*
 * downloadFile starts a new thread per call, and download runs on it: it builds a Retrofit service
 * for the base URL, fetches with a blocking execute and streams the body to disk in 8 KB reads.
 * Every listener call goes through callback, which posts to the main thread or runs on the
 * download thread as the parameter says. Any exception, a non-successful HTTP reply included, ends
 * in onFailed instead of onFinish.
 */
package com.dalmetra.comm.download;

import android.os.Handler;
import android.os.Looper;

import com.dalmetra.comm.http.helper.HttpClientBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件下载：在子线程通过 DownloadService 流式写入目标文件，进度为 0-100 的百分比
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    /**
     * Bound to the main looper at construction, so posts from the download thread reach the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void downloadFile(final InputParameter parameter, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(parameter, listener);
                } catch (Exception e) {
                    // Some exceptions carry no message; toString then gives at least the class
                    // name.
                    final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    callback(parameter, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(msg);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(final InputParameter parameter, final DownloadListener listener) throws Exception {
        final long start = System.currentTimeMillis();
        DownloadService service = new Retrofit.Builder()
                .baseUrl(parameter.getBaseUrl())
                .client(new HttpClientBuilder().getDefault().build())
                .build()
                .create(DownloadService.class);
        Response<ResponseBody> response = service.downloadWithDynamicUrl(parameter.getRelativeUrl()).execute();
        // Throwing here routes the HTTP code to onFailed through the catch in downloadFile.
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception("下载失败：HTTP " + response.code());
        }
        final File file = new File(parameter.getLoadedFilePath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (ResponseBody body = response.body();
             InputStream in = body.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            final long total = body.contentLength();
            long current = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                // contentLength is -1 when the length is unknown; then no progress is reported,
                // only finish.
                if (total > 0) {
                    // Integer percent: with total 20000 and reads of 8192, 8192 and 3616 bytes,
                    // progress goes 40, 81, 100.
                    final int progress = (int) (current * 100 / total);
                    // Only changed percentages are posted, so there are at most 101 progress
                    // callbacks however many reads occur.
                    if (progress != last) {
                        last = progress;
                        callback(parameter, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress, total, System.currentTimeMillis() - start);
                            }
                        });
                    }
                }
            }
            out.flush();
        }
        // Runs after the try block has closed both streams, so the file is complete when onFinish
        // receives it.
        callback(parameter, new Runnable() {
            @Override
            public void run() {
                listener.onFinish(file);
            }
        });
    }

    private void callback(InputParameter parameter, Runnable runnable) {
        if (parameter.isCallbackOnUiThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
