package com.sunmi.eidlibrary.a;

/**
 * Holds the SDK's one worker thread.
 */
public final class l {
    public static final class a {
        private static HandlerHelper helper;

        public static synchronized HandlerHelper a() {
            if (helper == null) {
                helper = new HandlerHelper("EidSDK");
            }
            return helper;
        }
    }
}
