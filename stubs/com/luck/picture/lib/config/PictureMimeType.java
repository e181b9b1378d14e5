package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib): the kinds of media.
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
