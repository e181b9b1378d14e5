/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One download: writes the answer of an HTTP GET to dirPath/fileName on a worker thread and reports
 * start/resume, progress, pause, cancel, completion and errors on the main thread. A resume asks the
 * server for the missing bytes only (Range header) and appends them.
 */
public class DownloadRequest {
    private static final Map<Integer, DownloadRequest> HELD = new HashMap<>();
    private static ExecutorService executor;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int id;
    private volatile Status status = Status.UNKNOWN;
    private volatile int generation;
    private Future<?> future;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        synchronized (HELD) {
            // The id is the lowest number that no held request uses, so a finished or cancelled id
            // is handed out again. PRDownloader instead derives the id from the url, directory and
            // file name, so the same download always gets the same id.
            id = 0;
            while (HELD.containsKey(id)) {
                id++;
            }
            HELD.put(id, this);
        }
        File file = new File(dirPath, fileName);
        file.getParentFile().mkdirs();
        file.delete();
        submit();
        return id;
    }

    Status getStatus() {
        return status;
    }

    void pause() {
        if (status == Status.RUNNING) {
            status = Status.PAUSED;
        }
    }

    void resume() {
        if (status == Status.PAUSED) {
            submit();
        }
    }

    void cancel() {
        status = Status.CANCELLED;
        release();
        if (future == null || future.isDone()) {
            new File(dirPath, fileName).delete();
        }
        handler.post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    static DownloadRequest held(int id) {
        synchronized (HELD) {
            return HELD.get(id);
        }
    }

    static void cancelAllHeld() {
        ArrayList<DownloadRequest> requests;
        synchronized (HELD) {
            requests = new ArrayList<>(HELD.values());
        }
        for (DownloadRequest request : requests) {
            request.cancel();
        }
    }

    static synchronized void shutDownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    private void release() {
        synchronized (HELD) {
            if (HELD.get(id) == this) {
                HELD.remove(id);
            }
        }
    }

    private void submit() {
        status = Status.RUNNING;
        final int gen = ++generation;
        handler.post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        future = executor().submit(() -> run(gen));
    }

    private synchronized void run(int gen) {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            long done = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail("server answered " + code + " for " + url);
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while (status == Status.RUNNING && gen == generation && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final Progress progress = new Progress(done, total);
                    handler.post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (gen != generation) {
                return;
            }
            if (status == Status.PAUSED) {
                handler.post(() -> {
                    if (onPauseListener != null) {
                        onPauseListener.onPause();
                    }
                });
            } else if (status == Status.CANCELLED) {
                file.delete();
            } else {
                status = Status.COMPLETED;
                release();
                handler.post(() -> onDownloadListener.onDownloadComplete());
            }
        } catch (IOException e) {
            if (status == Status.RUNNING && gen == generation) {
                fail(e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String message) {
        status = Status.UNKNOWN;
        release();
        final Error error = new Error(message);
        handler.post(() -> onDownloadListener.onError(error));
    }
}
