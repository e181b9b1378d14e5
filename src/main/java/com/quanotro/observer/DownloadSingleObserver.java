/*
 * Turns the outcome of a single download into one DownLoadListener callback, reporting the
 * DownInfo either as complete or as failed with an error code and message. Success and an HTTP 416
 * error both go through onComplete, which checks the file at the DownInfo's local path against its
 * MD5 when one is given. Other errors are mapped to a code by ParseErrorCodeUtil. The DownInfo is
 * filled in place, so the listener gets the same object that was passed in or created here.
 */
package com.quanotro.observer;

import com.quanotro.bean.DownInfo;
import com.quanotro.exception.IOException416;
import com.quanotro.http.ErrorCode;
import com.quanotro.listener.DownLoadListener;
import com.quanotro.util.FileUtils;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.ParseErrorCodeUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 描述 Single下载观察者
 **/
public class DownloadSingleObserver implements SingleObserver<String> {
    private final String TAG = DownloadSingleObserver.class.getSimpleName();
    private DownLoadListener mDownLoadListener;
    private String url;
    /**
     * Only logged when the subscription starts.
     */
    private long start;
    private DownInfo mDownInfo;

    /**
     * Holds a DownInfo with the url alone, so onComplete reports completion without an MD5 check.
     */
    public DownloadSingleObserver(DownLoadListener listener, String url, long start) {
        this.mDownLoadListener = listener;
        this.url = url;
        this.start = start;
        this.mDownInfo = new DownInfo();
        this.mDownInfo.setUrl(url);
    }

    public DownloadSingleObserver(DownLoadListener listener, String url, long start, DownInfo mDownInfo) {
        this.mDownLoadListener = listener;
        this.url = url;
        this.start = start;
        this.mDownInfo = mDownInfo;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogSunmi.d(TAG, "onSubscribe: ----------->" + start);
    }

    @Override
    public void onError(Throwable e) {
        LogSunmi.d(TAG, "onError: --------------->");
        e.printStackTrace();
        // 416：请求范围无效，视为已下载完成
        if (e instanceof IOException416) {
            LogSunmi.d(TAG, "onFinished: --------------->" + e.getMessage());
            onComplete();
            return;
        }
        // With no listener the error is dropped and the DownInfo is left unchanged.
        if (mDownLoadListener != null) {
            mDownInfo.setErrorCode(ParseErrorCodeUtil.parseErrorCode(e));
            mDownInfo.setErrorMsg(e.getMessage());
            mDownLoadListener.onDownError(mDownInfo);
        }
    }

    @Override
    public void onSuccess(String s) {
        // The emitted string is only logged; the result is judged solely from the DownInfo and the
        // file at its local path.
        LogSunmi.d(TAG, "onSuccess: --------------->" + s);
        onComplete();
    }

    public void onComplete() {
        String md5 = mDownInfo.getMd5();
        String localPath = mDownInfo.getLocalPath();

        // 未提供MD5（或为"-1"）时不做校验
        if (null == md5 || md5.equals("-1")) {
            if (mDownLoadListener != null) {
                mDownLoadListener.onDownComplete(mDownInfo);
            }
            return;
        }
        // Any other MD5 is compared with this hash by exact String.equals, so two hashes that
        // differ only in letter case count as a mismatch.
        String tmpFileMD5 = FileUtils.md5sum(localPath);

        if (md5.equals(tmpFileMD5)) {
            if (null != mDownLoadListener) {
                mDownLoadListener.onDownComplete(mDownInfo);
            }
        } else {
            // On a mismatch the DownInfo gets the MD5 failure code and message and goes to
            // onDownError instead of onDownComplete.
            if (mDownLoadListener != null) {
                mDownInfo.setErrorCode(ErrorCode.ERROR_CODE_MD5_FAIL);
                mDownInfo.setErrorMsg("MD5错误");
                mDownLoadListener.onDownError(mDownInfo);
            }
        }
    }
}
