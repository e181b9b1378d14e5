package com.arcsoft.face;

import android.graphics.Rect;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): one face found in a frame, the
 * region of the image it covers.
 */
public class FaceInfo {
    Rect rect;

    FaceInfo(Rect rect) {
        this.rect = rect;
    }
}
