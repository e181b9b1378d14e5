/*
 * openCamera ignores its mime type here and always takes a still photo.
 */
package com.luck.picture.lib;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for PictureSelector (com.luck.picture.lib): entry point of a picture taking.
 */
public class PictureSelector {
    final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity);
    }
}
