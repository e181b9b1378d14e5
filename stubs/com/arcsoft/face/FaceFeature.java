package com.arcsoft.face;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): a face's feature, as FaceEngine
 * extracts it.
 */
public class FaceFeature {
    byte[] featureData;

    public FaceFeature() {
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }
}
