/*
 * Gives the SDK one HandlerHelper named "EidSDK", created on first use and shared by every caller
 * of Holder.get.
 */
package com.sunmi.eidlibrary.a;

/**
 * Holds the SDK's one worker thread.
 */
public final class WorkerThread {
    public static final class Holder {
        private static HandlerHelper helper;

        /**
         * synchronized, so concurrent first calls still create only one helper.
         */
        public static synchronized HandlerHelper get() {
            if (helper == null) {
                helper = new HandlerHelper("EidSDK");
            }
            return helper;
        }
    }
}
