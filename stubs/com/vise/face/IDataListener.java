/* Stand-in for the vise face detector and camera preview (com.vise.face), which is not served here: called members only. */
package com.vise.face;

public interface IDataListener {
    void onDetectorData(DetectorData detectorData);
}
