/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
