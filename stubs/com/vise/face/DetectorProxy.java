/* Stand-in for the vise face detector and camera preview (com.vise.face), which is not served here: called members only. */
package com.vise.face;

import android.view.View;

/** Ties a CameraPreview to the listeners that get its checks and each frame's faces. */
public class DetectorProxy<T extends CameraPreview> {
    private final T cameraPreview;

    private DetectorProxy(Builder<T> builder) {
        cameraPreview = builder.cameraPreview;
        cameraPreview.setup(builder.minCameraPixels, builder.checkListener, builder.dataListener);
    }

    /** Opens the camera; from then on every preview frame goes to the data listener. */
    public void detector() {
        cameraPreview.openCamera();
    }

    public void openCamera() {
        cameraPreview.openCamera();
    }

    public void closeCamera() {
        cameraPreview.closeCamera();
    }

    public int getCameraId() {
        return cameraPreview.getCameraId();
    }

    public void setCameraId(int cameraId) {
        cameraPreview.setCameraId(cameraId);
    }

    public void release() {
        cameraPreview.closeCamera();
    }

    public static class Builder<T extends CameraPreview> {
        private final T cameraPreview;
        private long minCameraPixels;
        private ICameraCheckListener checkListener;
        private IDataListener dataListener;

        public Builder(T cameraPreview) {
            this.cameraPreview = cameraPreview;
        }

        public Builder<T> setMinCameraPixels(long minCameraPixels) {
            this.minCameraPixels = minCameraPixels;
            return this;
        }

        public Builder<T> setCheckListener(ICameraCheckListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public Builder<T> setDataListener(IDataListener dataListener) {
            this.dataListener = dataListener;
            return this;
        }

        /** A view to outline the faces on; this stand-in counts faces without outlining them, so it
         * draws none (nor for setDrawFaceRect). */
        public Builder<T> setFaceRectView(View faceRectView) {
            return this;
        }

        public Builder<T> setDrawFaceRect(boolean drawFaceRect) {
            return this;
        }

        public DetectorProxy<T> build() {
            return new DetectorProxy<>(this);
        }
    }
}
