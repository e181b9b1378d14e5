package com.arcsoft.face;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): liveness of one face, 1 = live,
 * 0 = not live.
 */
public class LivenessInfo {
    int liveness;

    public int getLiveness() {
        return liveness;
    }
}
