package com.arcsoft.face.enums;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): the face orientations detection
 * looks for.
 */
public enum DetectFaceOrientPriority {
    ASF_OP_ALL_OUT
}
