package com.sunmi.readidcardemo.arcface.model;

/**
 * One face of the local face library: its feature and its name (the person's id).
 */
public class FaceRegisterInfo {
    private byte[] featureData;
    private String name;

    public FaceRegisterInfo(byte[] featureData, String name) {
        this.featureData = featureData;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte[] getFeatureData() {
        return featureData;
    }
}
