package org.devio.takephoto.compress;

/**
 * Stand-in for TakePhoto's CompressConfig (org.devio.takephoto): the largest file size in bytes
 * and the longest side in pixels that a compressed image may have.
 */
public class CompressConfig {
    final int maxSize;
    final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(100 * 1024, 1200);
    }
}
