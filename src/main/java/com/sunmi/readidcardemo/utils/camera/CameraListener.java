package com.sunmi.readidcardemo.utils.camera;

import android.hardware.Camera;

/**
 * 相机监听回调事件
 *
 */
public interface CameraListener {

    /**
     * 相机已打开
     *
     * @param rgbCamera             摄像头对象
     * @param rgbCameraId           摄像头ID
     * @param displayOrientation    显示角度
     * @param isMirror              是否镜像显示
     */
    void onCameraOpened(Camera rgbCamera, int rgbCameraId, int displayOrientation, boolean isMirror);

    /**
     * 相机预览回调
     *
     * @param nv  渲染图片数据
     * @param c   相机对象
     */
    void onPreview(byte[] nv, Camera c);

    /**
     * 相机配置参数变化回调
     *
     * @param cameraID           相机ID
     * @param displayOrientation 显示角度
     */
    void onCameraConfigurationChanged(int cameraID, int displayOrientation);

    /**
     * 相机关闭
     */
    void onCameraClosed();

    /**
     * 异常信息
     *
     * @param e 异常对象
     */
    void onCameraError(Exception e);

}
