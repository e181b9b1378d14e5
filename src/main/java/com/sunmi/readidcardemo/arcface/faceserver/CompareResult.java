package com.sunmi.readidcardemo.arcface.faceserver;

/**
 * The best match of a face in the face library: the face's name (person id) and its similarity.
 */
public class CompareResult {
    private String userName;
    private float similar;

    public CompareResult(String userName, float similar) {
        this.userName = userName;
        this.similar = similar;
    }

    public String getUserName() {
        return userName;
    }

    public float getSimilar() {
        return similar;
    }
}
