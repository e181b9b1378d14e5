package com.arcsoft.face.enums;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): video (preview frames) or image
 * (single pictures) detection.
 */
public enum DetectMode {
    ASF_DETECT_MODE_VIDEO, ASF_DETECT_MODE_IMAGE
}
