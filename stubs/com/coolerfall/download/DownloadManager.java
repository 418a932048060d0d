/*
 * Stand-in for the download manager library, which no registry serves: only what the app calls.
 */
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

/**
 * Downloads requests on a thread pool and reports each one's course to its callback on the main
 * thread. A cancelled download stops, loses its partial file and reports nothing more.
 */
public final class DownloadManager {
    private final Handler mainHandler;
    private final OkHttpDownloader downloader;
    private final ExecutorService pool;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    private DownloadManager(Builder builder) {
        mainHandler = new Handler(builder.context.getMainLooper());
        downloader = builder.downloader;
        pool = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    /**
     * Queues the request and gives back its id.
     */
    public int add(final DownloadRequest request) {
        request.downloadId = nextId.getAndIncrement();
        running.put(request.downloadId, request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
                running.remove(request.downloadId);
            }
        });
        return request.downloadId;
    }

    public void cancel(int downloadId) {
        DownloadRequest request = running.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    /**
     * Cancels every download and lets the pool's threads end.
     */
    public void release() {
        for (Integer id : running.keySet()) {
            cancel(id);
        }
        pool.shutdown();
    }

    private void download(final DownloadRequest request) {
        final int id = request.downloadId;
        final DownloadCallback callback = request.downloadCallback;
        for (int attempt = 0; ; attempt++) {
            try (Response response = downloader.get(request.url)) {
                if (!response.isSuccessful()) {
                    post(request, () -> callback.onFailure(id, response.code(), response.message()));
                    return;
                }
                final long total = response.body().contentLength();
                post(request, () -> callback.onStart(id, total));
                if (write(request, response.body().byteStream(), total)) {
                    post(request, () -> callback.onSuccess(id, request.destinationFilePath));
                }
                return;
            } catch (final IOException e) {
                new File(request.destinationFilePath).delete();
                if (request.cancelled) {
                    return;
                }
                if (attempt >= request.retryTime) {
                    post(request, () -> callback.onFailure(id, 0, String.valueOf(e.getMessage())));
                    return;
                }
                post(request, () -> callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /**
     * Copies the body to the destination, reporting progress at most once an interval. Returns
     * false when the download was cancelled on the way.
     */
    private boolean write(final DownloadRequest request, InputStream in, final long total) throws IOException {
        final int id = request.downloadId;
        long done = 0;
        long lastReport = System.currentTimeMillis();
        try (OutputStream out = new FileOutputStream(request.destinationFilePath)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                if (request.cancelled) {
                    out.close();
                    new File(request.destinationFilePath).delete();
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= request.progressIntervalMillis) {
                    lastReport = now;
                    final long written = done;
                    post(request, () -> request.downloadCallback.onProgress(id, written, total));
                }
            }
        }
        return true;
    }

    /**
     * Runs a report on the main thread, unless the download has been cancelled by then.
     */
    private void post(final DownloadRequest request, final Runnable report) {
        mainHandler.post(() -> {
            if (!request.cancelled) {
                report.run();
            }
        });
    }

    public static final class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = 1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
