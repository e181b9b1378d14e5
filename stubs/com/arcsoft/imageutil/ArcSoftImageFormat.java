package com.arcsoft.imageutil;

/**
 * Stand-in for ArcSoft's image utilities (device SDK, not served): image data layouts.
 */
public enum ArcSoftImageFormat {
    BGR24
}
