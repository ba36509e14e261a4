/*
 * Callbacks for a download's progress, its finished file, or an error message.
 */
package com.dalmetra.comm.download;

import java.io.File;

public interface DownloadListener {


    void onProgress(int progress, long total,long costTime);

    void onFinish(File file);

    void onFailed(String errorInfo);

}
