/*
 * Reboot and system-time calls have empty bodies, so each returns immediately with no effect.
 */
package android.app;

import android.content.Context;

public class OemSystemManager {
    public OemSystemManager(Context context) {

    }

    public void rebootSystemNow() {

    }

    public void setSystemTime(long times) {

    }
}
