/*
 * Stand-in for the download manager library, which no registry serves: only what the app calls.
 */
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

/**
 * One file to fetch: where from, where to, how often to retry and how often to report progress.
 */
public final class DownloadRequest {
    final String url;
    final String destinationFilePath;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final DownloadCallback downloadCallback;
    volatile boolean cancelled;
    int downloadId;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        destinationFilePath = builder.destinationFilePath;
        retryTime = builder.retryTime;
        retryIntervalMillis = builder.retryIntervalMillis;
        progressIntervalMillis = builder.progressIntervalMillis;
        downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private int retryTime;
        private long retryIntervalMillis;
        private long progressIntervalMillis;
        private DownloadCallback downloadCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * How many times a failed transfer is tried again before onFailure.
         */
        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /**
         * Accepted for the caller's sake; the stand-in runs requests in the order they are added.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        /**
         * Accepted for the caller's sake; the stand-in downloads over any network.
         */
        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public Builder destinationFilePath(String path) {
            destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            downloadCallback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
