/*
 * init sets the feature mask, with -1 meaning not initialised, and the detection, liveness and
 * feature methods return 5 until then; process stores liveness results that getLiveness copies
 * out, and unInit clears both.
 */
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ArcSoft's face engine (com.arcsoft.face, a device SDK that is not served).
 * Everything is computed from the frame given: a face is the region that stands out from the
 * frame's border (background) luminance, its feature a 16x16 grid of the region's mean
 * luminance, made zero-mean and unit-length, two features compare by their cosine (clamped to
 * [0,1]), and a face is live when its region has the shading of a real face (luminance spread).
 * <p>
 * Activation: a licensed device holds its activation as the file files/arcsoft/active.dat.
 * activeOnline (the licence server) always refuses and never writes it; init answers 90115
 * (not activated) while that file is missing.
 */
public class FaceEngine {
    public static final int CP_PAF_NV21 = 2050;
    public static final int CP_PAF_BGR24 = 513;
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 4;
    public static final int ASF_LIVENESS = 128;

    private static final int OK = 0;
    private static final int NOT_ACTIVATED = 90115;
    private static final int ACTIVATION_REFUSED = 90116;
    private static final int NOT_INITED = 5;
    private static final int INVALID_PARAM = 2;
    private static final int NO_FEATURE = 81925;
    private static final int GRID = 16;

    private int mask = -1;
    private int scale;
    private final List<LivenessInfo> livenessInfos = new ArrayList<>();

    /**
     * The licence server is not reachable from here: activation is always refused.
     */
    public static int activeOnline(Context context, String appId, String sdkKey) {
        return ACTIVATION_REFUSED;
    }

    public synchronized int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                                 int scale, int maxFaceNum, int combinedMask) {
        File active = new File(context.getFilesDir(), "arcsoft" + File.separator + "active.dat");
        if (!active.isFile() || active.length() == 0) {
            return NOT_ACTIVATED;
        }
        this.mask = combinedMask;
        this.scale = Math.max(scale, 2);
        return OK;
    }

    public synchronized int unInit() {
        mask = -1;
        livenessInfos.clear();
        return OK;
    }

    public synchronized int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        if (mask == -1) {
            return NOT_INITED;
        }
        int[] y = luma(data, width, height, format);
        if (y == null || faceInfoList == null) {
            return INVALID_PARAM;
        }
        faceInfoList.clear();
        long border = 0;
        for (int i = 0; i < width; i++) {
            border += y[i] + y[(height - 1) * width + i];
        }
        for (int j = 0; j < height; j++) {
            border += y[j * width] + y[j * width + width - 1];
        }
        int background = (int) (border / (2 * (width + height)));
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                if (Math.abs(y[j * width + i] - background) > 32) {
                    count++;
                    left = Math.min(left, i);
                    right = Math.max(right, i);
                    top = Math.min(top, j);
                    bottom = Math.max(bottom, j);
                }
            }
        }
        int minSide = Math.max(Math.max(width, height) / scale, GRID);
        // At most one face is ever reported, whatever maxFaceNum was; for a 640x480 frame with
        // scale 16, at least 3072 pixels must differ from the background by over 32 and the box
        // must be at least 40 pixels on each side.
        if (count >= width * height / 100 && right - left + 1 >= minSide && bottom - top + 1 >= minSide) {
            faceInfoList.add(new FaceInfo(new Rect(left, top, right + 1, bottom + 1)));
        }
        return OK;
    }

    public synchronized int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        if (mask == -1 || (combinedMask & ~mask) != 0) {
            return NOT_INITED;
        }
        int[] y = luma(data, width, height, format);
        if (y == null || faceInfoList == null) {
            return INVALID_PARAM;
        }
        livenessInfos.clear();
        if ((combinedMask & ASF_LIVENESS) != 0) {
            for (FaceInfo faceInfo : faceInfoList) {
                Rect r = faceInfo.rect;
                double sum = 0, squares = 0;
                for (int j = r.top; j < r.bottom; j++) {
                    for (int i = r.left; i < r.right; i++) {
                        sum += y[j * width + i];
                        squares += (double) y[j * width + i] * y[j * width + i];
                    }
                }
                double n = (double) r.width() * r.height();
                LivenessInfo info = new LivenessInfo();
                // A region whose luminance standard deviation is 16 or more counts as live.
                info.liveness = Math.sqrt(squares / n - (sum / n) * (sum / n)) >= 16 ? 1 : 0;
                livenessInfos.add(info);
            }
        }
        return OK;
    }

    public synchronized int getLiveness(List<LivenessInfo> livenessInfoList) {
        if (mask == -1 || livenessInfos.isEmpty()) {
            return NOT_INITED;
        }
        livenessInfoList.clear();
        livenessInfoList.addAll(livenessInfos);
        return OK;
    }

    public synchronized int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        if (mask == -1 || (mask & ASF_FACE_RECOGNITION) == 0) {
            return NOT_INITED;
        }
        int[] y = luma(data, width, height, format);
        if (y == null || faceInfo == null || feature == null) {
            return INVALID_PARAM;
        }
        Rect r = faceInfo.rect;
        float[] grid = new float[GRID * GRID];
        float mean = 0;
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = r.left + gx * r.width() / GRID, x1 = r.left + (gx + 1) * r.width() / GRID;
                int y0 = r.top + gy * r.height() / GRID, y1 = r.top + (gy + 1) * r.height() / GRID;
                long sum = 0;
                for (int j = y0; j < y1; j++) {
                    for (int i = x0; i < x1; i++) {
                        sum += y[j * width + i];
                    }
                }
                grid[gy * GRID + gx] = (float) sum / Math.max(1, (x1 - x0) * (y1 - y0));
                mean += grid[gy * GRID + gx] / grid.length;
            }
        }
        double norm = 0;
        for (int k = 0; k < grid.length; k++) {
            grid[k] -= mean;
            norm += grid[k] * grid[k];
        }
        if (norm < 1) {
            return NO_FEATURE;
        }
        ByteBuffer buffer = ByteBuffer.allocate(grid.length * 4);
        for (float v : grid) {
            buffer.putFloat((float) (v / Math.sqrt(norm)));
        }
        feature.featureData = buffer.array();
        return OK;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        if (feature1 == null || feature2 == null || feature1.featureData == null || feature2.featureData == null
                || feature1.featureData.length != feature2.featureData.length || faceSimilar == null) {
            return INVALID_PARAM;
        }
        ByteBuffer a = ByteBuffer.wrap(feature1.featureData);
        ByteBuffer b = ByteBuffer.wrap(feature2.featureData);
        double cos = 0;
        while (a.hasRemaining()) {
            cos += a.getFloat() * b.getFloat();
        }
        faceSimilar.score = (float) Math.max(0, Math.min(1, cos));
        return OK;
    }

    /**
     * The luminance of each pixel: NV21's Y plane, or computed from BGR24; null when the data
     * doesn't hold such an image.
     */
    private static int[] luma(byte[] data, int width, int height, int format) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        int n = width * height;
        int[] y = new int[n];
        if (format == CP_PAF_NV21 && data.length >= n * 3 / 2) {
            for (int i = 0; i < n; i++) {
                y[i] = data[i] & 0xFF;
            }
        } else if (format == CP_PAF_BGR24 && data.length >= n * 3) {
            for (int i = 0; i < n; i++) {
                y[i] = (29 * (data[3 * i] & 0xFF) + 150 * (data[3 * i + 1] & 0xFF) + 77 * (data[3 * i + 2] & 0xFF)) >> 8;
            }
        } else {
            return null;
        }
        return y;
    }
}
