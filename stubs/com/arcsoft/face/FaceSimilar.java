package com.arcsoft.face;

/**
 * Stand-in for ArcSoft's face engine (device SDK, not served): the similarity of two features,
 * in [0,1].
 */
public class FaceSimilar {
    float score;

    public float getScore() {
        return score;
    }
}
