/* Stand-in for PRDownloader (com.downloader), which is not served here: called members only. */
package com.downloader;

/** Why a download failed: the server's answer or the connection's fault. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
