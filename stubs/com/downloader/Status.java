/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

public enum Status {
    RUNNING, PAUSED, COMPLETED, CANCELLED, UNKNOWN
}
