/*
 * Wraps an Android Handler bound either to a caller-supplied Looper or to a newly started
 * HandlerThread, and posts runnables to it at once or after a fixed delay. The handler is created
 * inside every constructor, so an instance is ready as soon as it is built.
 */
package com.sunmi.eidlibrary.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.format.DateUtils;

public final class HandlerHelper {

    public Handler handler;
    public String name = "HandleHelper";
    public HandlerThread thread;
    public Looper looper;
    public Handler.Callback callback;

    public HandlerHelper() {
        init();
    }

    public HandlerHelper(Looper looper) {
        this.looper = looper;
        init();
    }

    public HandlerHelper(String name) {
        this.name = name;
        init();
    }

    /**
     * The thread is started before getLooper(), which blocks until the looper exists. The name
     * initializer has already run, so a name given to the String constructor becomes the thread
     * name.
     */
    private void init() {
        if (this.looper == null) {
            this.thread = new HandlerThread(name);
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper(), callback);
        } else {
            this.handler = new Handler(this.looper, callback);
        }
    }

    public final boolean isReady() {
        return this.handler != null;
    }


    /**
     * @param runnable Need to execute runnable
     */
    public final boolean post(Runnable runnable) {
        // Throws instead of returning false when no handler exists; otherwise returns
        // Handler.post's result.
        if (!isReady()) {
            EidLog.error(name,"Handler is Null.");
            throw new RuntimeException("Handler is Null.");
        }
        return this.handler.post(runnable);
    }

    // Runs the runnable after one hour
    public final boolean postDelayed(Runnable runnable) {
        if (!isReady()) {
            EidLog.error(name,"Handler is Null.");
            throw new RuntimeException("Handler is Null.");
        }
        // Like post, this returns false if the looper is quitting.
        return this.handler.postDelayed(runnable, DateUtils.HOUR_IN_MILLIS);
    }

}
