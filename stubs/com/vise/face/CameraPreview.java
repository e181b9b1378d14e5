/* Stand-in for the vise face detector and camera preview (com.vise.face), which is not served here: called members only. */
package com.vise.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayDeque;

/**
 * Shows the android.hardware.Camera preview and hands each preview frame (NV21), with the number of
 * faces counted in it, to the IDataListener. Faces are counted as separate skin-coloured regions of
 * the frame's chroma (Cb 77..127, Cr 133..173) covering at least 1/50 of it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int displayOrientation;
    private long minCameraPixels;
    private ICameraCheckListener checkListener;
    private IDataListener dataListener;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    void setup(long minCameraPixels, ICameraCheckListener checkListener, IDataListener dataListener) {
        this.minCameraPixels = minCameraPixels;
        this.checkListener = checkListener;
        this.dataListener = dataListener;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    void openCamera() {
        boolean permitted = getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (checkListener != null) {
            checkListener.checkPermission(permitted);
        }
        if (!permitted || camera != null) {
            return;
        }
        if (cameraId >= Camera.getNumberOfCameras()) {
            cameraId = 0;
        }
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        long pixels = (long) size.width * size.height;
        if (checkListener != null) {
            checkListener.checkPixels(pixels, pixels >= minCameraPixels);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (getContext() instanceof Activity) {
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewCallback(this);
        startPreview();
    }

    void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // the surface is not there yet: surfaceCreated starts the preview
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (dataListener == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        dataListener.onDetectorData(new DetectorData(data, countFaces(data, size.width, size.height)));
    }

    /** Counts the skin-coloured regions of an NV21 frame that are big enough to be a face. */
    static int countFaces(byte[] nv21, int width, int height) {
        int w = width / 2;
        int h = height / 2;
        if (nv21.length < width * height + w * h * 2) {
            return 0;
        }
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < w * h; i++) {
            int cr = nv21[width * height + 2 * i] & 0xff;
            int cb = nv21[width * height + 2 * i + 1] & 0xff;
            skin[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
        }
        int faces = 0;
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        for (int start = 0; start < w * h; start++) {
            if (!skin[start]) {
                continue;
            }
            int area = 0;
            skin[start] = false;
            stack.push(start);
            while (!stack.isEmpty()) {
                int p = stack.pop();
                area++;
                int x = p % w;
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w};
                for (int n : next) {
                    if (n >= 0 && n < w * h && skin[n]) {
                        skin[n] = false;
                        stack.push(n);
                    }
                }
            }
            if (area * 50 >= w * h) {
                faces++;
            }
        }
        return faces;
    }
}
