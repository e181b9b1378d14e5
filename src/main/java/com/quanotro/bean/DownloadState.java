package com.quanotro.bean;

/**
 * Each state carries a fixed code 0–7 through getState(), independent of declaration order.
 */
public enum DownloadState {

    START(0),//下载未开始
    DOWNING(1),//下载中
    PAUSE(2),//下载暂停
    WAITING(3),//排队等待
    CANCEL(4),//下载取消
    ERROR(5), //下载失败
    FINISH(6),//下载完成
    INIT(7);//初始化


    public Integer mState;

    public Integer getState() {
        return mState;
    }

    DownloadState(Integer state) {
        mState = state;
    }
}
