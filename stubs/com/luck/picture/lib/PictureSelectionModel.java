/*
 * Takes one photo through a headless fragment that launches the system camera app, not through
 * PictureSelector's own activities. The engine, theme, crop, format and preview options are
 * accepted and dropped, so only the output path, file name and compression settings change the
 * result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): starts the system
 * camera into the named file (shared through the app's FileProvider) and hands the picture back as a LocalMedia, compressed to the given
 * JPEG quality when compression is asked for. Options that only shape the library's own screens
 * are taken and left unused.
 */
public class PictureSelectionModel {
    private final FragmentActivity activity;
    private String outputCameraPath;
    private String cameraFileName;
    private boolean compress;
    private int compressQuality = 80;

    PictureSelectionModel(FragmentActivity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel theme(int themeId) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) { return this; }
    public PictureSelectionModel maxSelectNum(int max) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) { return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
    public PictureSelectionModel isOriginalImageControl(boolean original) { return this; }
    public PictureSelectionModel isPreviewImage(boolean preview) { return this; }
    public PictureSelectionModel isCamera(boolean camera) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelectionModel imageFormat(String format) { return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel showCropFrame(boolean show) { return this; }
    public PictureSelectionModel showCropGrid(boolean show) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { return this; }
    public PictureSelectionModel isOpenClickSound(boolean sound) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    /**
     * Ignored in this stub: every photo is re-encoded when isCompress is true. PictureSelector
     * instead leaves files smaller than this many kilobytes uncompressed.
     */
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }

    public PictureSelectionModel setOutputCameraPath(String path) {
        outputCameraPath = path;
        return this;
    }

    public PictureSelectionModel cameraFileName(String name) {
        cameraFileName = name;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        CameraFragment fragment = new CameraFragment(this, new File(outputCameraPath, cameraFileName), listener);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitNow();
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", fragment.file);
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 909);
    }

    public static class CameraFragment extends Fragment {
        final PictureSelectionModel model;
        final File file;
        final OnResultCallbackListener<LocalMedia> listener;

        CameraFragment(PictureSelectionModel model, File file, OnResultCallbackListener<LocalMedia> listener) {
            this.model = model;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || !file.exists()) {
                listener.onCancel();
                return;
            }
            String compressPath = null;
            if (model.compress) {
                try {
                    File target = new File(requireContext().getCacheDir(), "CMP_" + file.getName());
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, model.compressQuality, out);
                    }
                    compressPath = target.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listener.onResult(Collections.singletonList(new LocalMedia(file.getPath(), compressPath)));
        }
    }
}
