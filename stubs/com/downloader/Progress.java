/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

/** Bytes written so far and the file's whole size. */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
