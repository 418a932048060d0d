/*
 * Stand-in for the download manager library, which no registry serves: only what the app calls.
 */
package com.coolerfall.download;

/**
 * Reports a download's course. Every call comes on the main thread.
 */
public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
