/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

/**
 * Downloads files over HTTP on a background thread; requests are known by the id start() returns
 * (the lowest id not held by a running or paused request, so the first one is 0).
 */
public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequest.held(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = DownloadRequest.held(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequest.held(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancelAll() {
        DownloadRequest.cancelAllHeld();
    }

    public static void shutDown() {
        DownloadRequest.shutDownExecutor();
    }
}
