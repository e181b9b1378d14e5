/*
 * Stand-in for the certificate-transparency library's BasicAndroidCTLogger (the library is not
 * served): writes CT messages to the Android log when debug is on.
 */
package com.babylon.certificatetransparency;

import android.util.Log;

public class BasicAndroidCTLogger {

    private final boolean debug;

    public BasicAndroidCTLogger(boolean debug) {
        this.debug = debug;
    }

    void log(String host, String message) {
        if (debug) {
            Log.i("CertificateTransparency", host + " " + message);
        }
    }
}
