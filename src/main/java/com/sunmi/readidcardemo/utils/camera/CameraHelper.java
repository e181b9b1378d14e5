/*
 * A Builder collects the preview view, its size, the screen rotation, mirroring, a preferred
 * camera id and a listener, and build() makes the helper from them. init() hooks the TextureView
 * so that an already open camera gets its preview texture when the surface appears, and start()
 * attaches the texture itself if it already exists, so the two may run in either order. start()
 * opens the camera, picks NV21 and the best-fitting preview size, registers the helper for frames
 * and reports to the listener; stop() and release() undo this. start, stop, release, switchCamera
 * and the surface callback all lock the helper, so mCamera is read and changed under one lock.
 */
package com.sunmi.readidcardemo.utils.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * Opens a camera with android.hardware.Camera, shows its preview on a TextureView and hands each
 * NV21 preview frame to the CameraListener.
 */
public class CameraHelper implements Camera.PreviewCallback {
    private Camera mCamera;
    /**
     * Id of the camera chosen by the last start(); switchCamera() counts on from it.
     */
    public int mCameraId;
    /**
     * Degrees passed to setDisplayOrientation, one of 0, 90, 180 or 270; it stays 0 until start()
     * opens a camera.
     */
    public int displayOrientation = 0;
    private Point previewViewSize;
    private View previewDisplayView;
    /**
     * Screen rotation in quarter turns (0-3), which getCameraOri multiplies by 90.
     */
    private int rotation;
    /**
     * Only passed on to onCameraOpened; no frame is flipped here.
     */
    private boolean isMirror;
    /**
     * Preferred camera id; null or an id not below the camera count selects the last camera.
     */
    private Integer specificCameraId;
    private CameraListener cameraListener;

    private CameraHelper(Builder builder) {
        previewDisplayView = builder.previewDisplayView;
        specificCameraId = builder.specificCameraId;
        cameraListener = builder.cameraListener;
        rotation = builder.rotation;
        previewViewSize = builder.previewViewSize;
        isMirror = builder.isMirror;
    }

    /**
     * Shows the preview on the TextureView once its surface is there.
     */
    public void init() {
        if (previewDisplayView instanceof TextureView) {
            ((TextureView) previewDisplayView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    synchronized (CameraHelper.this) {
                        // mCamera is null when the surface appears before start(); start() then
                        // attaches the texture itself.
                        if (mCamera != null) {
                            try {
                                mCamera.setPreviewTexture(surface);
                            } catch (Exception e) {
                                if (cameraListener != null) {
                                    cameraListener.onCameraError(e);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    public synchronized void start() {
        // A second start while a camera is open does nothing; stop() must come first to reopen.
        if (mCamera != null) {
            return;
        }
        int number = Camera.getNumberOfCameras();
        // With 2 cameras and specificCameraId 5 or null, this gives 1, the last camera; with no
        // cameras it gives -1.
        mCameraId = specificCameraId != null && specificCameraId < number ? specificCameraId : number - 1;
        if (mCameraId < 0) {
            if (cameraListener != null) {
                cameraListener.onCameraError(new Exception("camera not found"));
            }
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            // getCameraOri reads CameraInfo for mCameraId, so the id must be set before this call.
            displayOrientation = getCameraOri(rotation);
            mCamera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // This is null when the view size is unknown, and then the camera keeps its default
            // preview size.
            Camera.Size previewSize = getBestSupportedSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            mCamera.setParameters(parameters);
            // If the surface exists already, it is attached now; otherwise the listener from
            // init() attaches it when it appears.
            if (previewDisplayView instanceof TextureView && ((TextureView) previewDisplayView).getSurfaceTexture() != null) {
                mCamera.setPreviewTexture(((TextureView) previewDisplayView).getSurfaceTexture());
            }
            // The callback is set before startPreview so that the first frame already reaches
            // onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (cameraListener != null) {
                cameraListener.onCameraOpened(mCamera, mCameraId, displayOrientation, isMirror);
            }
        } catch (Exception e) {
            if (cameraListener != null) {
                cameraListener.onCameraError(e);
            }
        }
    }

    /**
     * The angle that shows the camera's picture upright at the screen's rotation (0-3).
     */
    private int getCameraOri(int rotation) {
        // Back camera with sensor orientation 90 at rotation 1: (90 - 90 + 360) % 360 = 0. Front
        // camera with orientation 270 at rotation 0: (360 - 270) % 360 = 90.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose shape is closest to the preview view's (the larger on a tie).
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        // Returns null when there are no sizes or when the view size is missing or has a zero
        // side.
        if (sizes == null || sizes.isEmpty() || previewViewSize == null || previewViewSize.x == 0 || previewViewSize.y == 0) {
            return null;
        }
        // Long side over short side, so a 1080x1920 portrait view gives the same 1.78 as a
        // 1920x1080 one.
        float ratio = (float) Math.max(previewViewSize.x, previewViewSize.y) / Math.min(previewViewSize.x, previewViewSize.y);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            // At ratio 1.78, 1280x720 (diff near 0) beats 640x480 (diff 0.44); 1920x1080 ties with
            // 1280x720 and wins on its larger width.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        // The callback is cleared before stopping, so no frame reaches the listener from a
        // released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        // Null lets a later start() open a camera again.
        mCamera = null;
        if (cameraListener != null) {
            cameraListener.onCameraClosed();
        }
    }

    public synchronized void release() {
        stop();
        // The view and listener are dropped, so the helper no longer holds them or calls them.
        previewDisplayView = null;
        cameraListener = null;
    }

    /**
     * Opens the next camera in place of the current one.
     */
    public synchronized void switchCamera() {
        int number = Camera.getNumberOfCameras();
        // With fewer than two cameras there is nothing to switch to, and the open camera stays.
        if (number < 2) {
            return;
        }
        // With 3 cameras and id 2 open this gives (2 + 1) % 3 = 0, wrapping to the first; the id
        // also stays preferred for later start() calls.
        specificCameraId = (mCameraId + 1) % number;
        stop();
        start();
        // This runs after start(), so the id and orientation reported are the new camera's.
        if (cameraListener != null) {
            cameraListener.onCameraConfigurationChanged(mCameraId, displayOrientation);
        }
    }

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        // Frames keep arriving until stop() clears the callback; after release() the listener is
        // null and frames are dropped.
        if (cameraListener != null) {
            cameraListener.onPreview(nv21, camera);
        }
    }

    /**
     * Settings left unset stay null, false or 0, so the defaults are rotation 0, no mirroring, the
     * last camera and the camera's default preview size.
     */
    public static final class Builder {
        private View previewDisplayView;
        private boolean isMirror;
        private Integer specificCameraId;
        private CameraListener cameraListener;
        private Point previewViewSize;
        private int rotation;

        public Builder previewOn(View view) {
            previewDisplayView = view;
            return this;
        }

        public Builder isMirror(boolean mirror) {
            isMirror = mirror;
            return this;
        }

        public Builder previewViewSize(Point size) {
            previewViewSize = size;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder specificCameraId(Integer id) {
            specificCameraId = id;
            return this;
        }

        public Builder cameraListener(CameraListener listener) {
            cameraListener = listener;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
