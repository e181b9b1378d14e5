/* Stand-in for the vise face detector and camera preview (com.vise.face), which is not served here: called members only. */
package com.vise.face;

/** One preview frame (NV21) and the number of faces found in it. */
public class DetectorData {
    private final byte[] faceData;
    private final int facesCount;

    DetectorData(byte[] faceData, int facesCount) {
        this.faceData = faceData;
        this.facesCount = facesCount;
    }

    public byte[] getFaceData() {
        return faceData;
    }

    public int getFacesCount() {
        return facesCount;
    }
}
