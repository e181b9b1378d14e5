/*
 * Downloads one URL to a local file over HTTP with resumable byte ranges, optional per-slice MD5
 * checks while writing, a whole-file MD5 check at the end, and bounded retries. downloadFile works
 * out the resume offset from the file on disk, builds an HttpService with progress and 416
 * interceptors, and streams the body to disk on an IO thread through FileCallback, which hashes
 * slices using the shared position, update_bytes and messageDigest fields. Results come back on
 * the main thread: a "complete" result or a 416 goes to onCompleteFile, any other result reruns
 * downloadFile up to three times, and a network error schedules up to three delayed reruns through
 * MyHandler. pause and cancel stop the running request and any pending retry.
 */
package com.quanotro.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.quanotro.Interceptor.SunmiProgressDownloadInterceptor;
import com.quanotro.bean.DownInfo;
import com.quanotro.exception.IOException416;
import com.quanotro.http.ErrorCode;
import com.quanotro.listener.DownLoadListener;
import com.quanotro.listener.FileListener;
import com.quanotro.listener.ProgressChangedCallback;
import com.quanotro.retrofit.RetrofitFactory;
import com.quanotro.service.AbsBaseHelper;
import com.quanotro.service.HttpConfig;
import com.quanotro.service.HttpService;
import com.quanotro.service.HttpServiceHelperFactory;
import com.quanotro.util.FileUtils;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.ParseErrorCodeUtil;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadManager {
    private final String TAG = "DownLoadManagerNew";

    private String url;
    private String localPath;
    private boolean isSection = false;
    /**
     * Index into md5s of the slice currently being hashed; FileCallback advances it as each slice
     * verifies.
     */
    private int position;
    /**
     * Expected hash of the whole file; the value "-1" skips the final check.
     */
    private String md5;
    private List<String> md5s;
    private long sectionLength;
    /**
     * Bytes of the current slice already fed to messageDigest, used to find where the slice
     * boundary falls in the next chunk.
     */
    private long update_bytes;

    private Object mParam;
    private HttpService mHttpService;
    private HttpConfig mHttpConfig;
    private DownLoadListener mDownLoadListener;
    private DownInfo mDownInfo;

    /**
     * Byte offset the request starts from; it goes into the Range header and to the file writer.
     */
    private long start = 0;
    private Disposable mDisposable;
    private MessageDigest messageDigest;
    /**
     * md5retryCount counts reruns after a slice mismatch and retryCount counts delayed reruns
     * after network errors; each allows three retries before an error is reported and the count is
     * reset to zero.
     */
    private int md5retryCount = 0;
    private int retryCount = 0;
    /**
     * Highest whole percentage already reported, so onDownProgress is sent only when the
     * percentage rises.
     */
    int tempProgress = 0;
    private MyHandler myHandler;

    /**
     * Runs delayed network retries on the main looper. It holds the manager weakly so a pending
     * message does not keep it alive, and it drops the retry if the manager is gone.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DownLoadManager> weakReference;

        public MyHandler(DownLoadManager downLoadManagerNew) {
            super(Looper.getMainLooper());
            this.weakReference = new WeakReference<>(downLoadManagerNew);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownLoadManager downLoadManagerNew = weakReference.get();
            if (downLoadManagerNew == null) {
                return;
            }
            LogSunmi.e(downLoadManagerNew.TAG, "网络失败重试Delay" + downLoadManagerNew.retryCount);
            downLoadManagerNew.downloadFile();

        }
    }

    /**
     * Hooks passed to FileUtils.writeToFile for each attempt. In section mode it hashes the stream
     * slice by slice, and fileWhile or fileEnd return true only when a slice's MD5 does not match
     * its md5s entry.
     */
    public class FileCallback implements FileListener {
        /**
         * Copy of the outer flag taken at construction; inside this class it shadows the outer
         * isSection.
         */
        boolean isSection = false;

        public FileCallback(boolean isSection) {
            this.isSection = isSection;
        }

        @Override
        public long getByte() {
            if (isSection) {
                return sectionLength;
            }
            return -1;
        }

        @Override
        public boolean fileWhile(byte[] buf, int read) {
            if (isSection) {
                // The chunk is counted first, then compared against the slice end.
                update_bytes += read;
                if (update_bytes >= sectionLength) {
                    // Only the bytes up to the boundary belong to this slice. With sectionLength
                    // 1000, update_bytes 900 before and read 300, update_bytes becomes 1200, the
                    // overflow is 200, and the first 100 bytes are hashed. digest() also resets
                    // messageDigest for the next slice.
                    messageDigest.update(buf, 0, (int) (read - (update_bytes - sectionLength)));
                    String md = FileUtils.toHexString(messageDigest.digest());
                    // On a mismatch it returns at once, leaving position on the failed slice.
                    if (!md.equalsIgnoreCase(md5s.get(position))) {
                        return true;
                    } else {
                        position++;
                        LogSunmi.e(TAG, "下载完成分片：" + position);
                        if (update_bytes - sectionLength != 0) {
                            // The overflow begins the next slice: in the example the last 200
                            // bytes are hashed and update_bytes becomes 200. A chunk is expected
                            // to cross at most one slice boundary.
                            messageDigest.update(buf, (int) (read - (update_bytes - sectionLength)), (int) (update_bytes - sectionLength));
                            update_bytes = update_bytes - sectionLength;
                        } else {
                            update_bytes = 0;
                        }
                    }
                } else {
                    messageDigest.update(buf, 0, read);
                }
            }
            return false;
        }

        @Override
        public boolean fileEnd() {
            if (isSection) {
                //不整除
                if (update_bytes != 0) {
                    // A non-zero count here is the short final slice, which never reached
                    // sectionLength in fileWhile; when the file is an exact multiple, fileWhile
                    // already checked its last slice.
                    String md = FileUtils.toHexString(messageDigest.digest());
                    LogSunmi.e(TAG, "下载完成最后一片：" + position + "  update_bytes=" + update_bytes + "   " + md);
                    if (!md.equalsIgnoreCase(md5s.get(position))) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void speed(long speed) {
            LogSunmi.e(TAG, "回调速度：" + speed);
            if (mDownLoadListener != null) {
                mDownLoadListener.onDownSpeed(mDownInfo, speed);
            }
        }
    }

    /**
     * Copies download settings from DownInfo and uses the shared HttpConfig instance. Section mode
     * needs a slice length other than -1 or 0 and at least one slice hash. Only then is an MD5
     * digest created; if that fails, messageDigest stays null and resuming an existing file
     * reports ERROR_MESSAGEDIGEST_EXCEPTION.
     */
    public DownLoadManager(DownInfo info, Object param, DownLoadListener listener) {
        this.mDownInfo = info;
        this.url = info.getUrl();
        this.localPath = info.getLocalPath();
        this.mParam = param;
        this.md5 = info.getMd5();
        if (info.getMd5s() != null) {
            this.md5s = Arrays.asList(info.getMd5s());
        }
        this.sectionLength = info.getSectionLength();
        this.mDownLoadListener = listener;
        this.mHttpConfig = HttpConfig.getInstance();
        isSection = sectionLength != -1 && sectionLength != 0 && md5s != null && md5s.size() != 0;
        if (isSection) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        myHandler = new MyHandler(this);
    }

    /**
     * Same setup as the other constructor, but it uses a caller-supplied HttpConfig instead of the
     * shared instance.
     */
    public DownLoadManager(DownInfo info, Object param, DownLoadListener listener, HttpConfig mHttpConfig) {
        this.mDownInfo = info;
        this.url = info.getUrl();
        this.localPath = info.getLocalPath();
        this.mParam = param;
        this.md5 = info.getMd5();
        if (info.getMd5s() != null) {
            this.md5s = Arrays.asList(info.getMd5s());
        }
        this.sectionLength = info.getSectionLength();
        this.mDownLoadListener = listener;
        this.mHttpConfig = mHttpConfig;
        isSection = sectionLength != -1 && sectionLength != 0 && md5s != null && md5s.size() != 0;
        if (isSection) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        myHandler = new MyHandler(this);
    }

    public DownLoadListener getDownLoadListener() {
        return mDownLoadListener;
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.mDownLoadListener = downLoadListener;
    }

    /**
     * Starts or resumes one attempt. MD5 reruns and MyHandler retries call it again, so each call
     * recomputes the offset from what is on disk.
     */
    public void downloadFile() {
        File file = new File(localPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // A missing file, also one deleted since the last attempt, is fetched from its start.
            this.start = 0;
            this.position = 0;
            this.update_bytes = 0;
            if (messageDigest != null) {
                messageDigest.reset();
            }
        } else {
            if (isSection) {
                if (messageDigest != null) {
                    // position comes from FileUtils.checkSliceMD5 over the file on disk and is
                    // then used as the count of leading slices to keep.
                    position = FileUtils.checkSliceMD5(messageDigest, file, (int) sectionLength, md5s);
                    LogSunmi.e(TAG, "position: --------------->" + position);
                    // Compares the bytes past the kept slices with one slice length. Example with
                    // sectionLength 1000 and four hashes: file 2500 and position 2 leave 500, so
                    // the download resumes at 2500 with update_bytes 500. File 3500 and position 3
                    // is the last slice, so it restarts at 3000 with update_bytes 0.
                    if ((file.length() - position * sectionLength) < (sectionLength)) {
                        if (position == (md5s.size() - 1)) {
                            this.start = position * sectionLength;
                            this.update_bytes = 0;
                        } else {
                            this.start = file.length();
                            this.update_bytes = file.length() - position * sectionLength;
                        }
                    } else {
                        // At least a full slice lies past the kept ones, so that slice did not
                        // verify and the download restarts at its boundary; for example, file 3200
                        // with position 1 restarts at 1000.
                        this.start = position * sectionLength;
                        this.update_bytes = 0;
                    }
                } else {
                    // A null digest means MD5 could not be loaded in the constructor, so the
                    // attempt ends without a request.
                    if (mDownLoadListener != null) {
                        mDownInfo.setErrorCode(ErrorCode.ERROR_MESSAGEDIGEST_EXCEPTION);
                        mDownInfo.setErrorMsg("messageDigest初始化错误");
                        mDownLoadListener.onDownError(mDownInfo);
                    }
                    return;
                }
            } else {
                // Without slices the existing bytes are kept and the download appends from the end
                // of the file.
                this.start = file.length();
            }
        }
        LogSunmi.d(TAG, "start: --------------->" + start);
        // The progress interceptor is added only when a listener is set; the 416 interceptor is
        // always added, after it.
        List<Interceptor> interceptors = new ArrayList<>(2);
        if (mDownLoadListener != null) {
            interceptors.add(downloadInterceptor(start));
        }
        interceptors.add(responseCode416());
        try {
            // Builds a fresh HttpService for this attempt with logging off. A helper failure is
            // reported as ERROR_INIT_HELPER_EXCEPTION and no request is sent.
            preConfigHttpService(true, interceptors.toArray(new Interceptor[interceptors.size()]));
        } catch (Exception e) {
            e.printStackTrace();
            if (mDownLoadListener != null) {
                mDownInfo.setErrorCode(ErrorCode.ERROR_INIT_HELPER_EXCEPTION);
                mDownInfo.setErrorMsg(e.getMessage());
                mDownLoadListener.onDownError(mDownInfo);
            }
            return;
        }
        // Requests from start to the end of the resource, for example "bytes=2500-"; the body is
        // written on an IO thread and the result is handled on the main thread.
        mHttpService.downLoadFile(url, "bytes=" + start + "-")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // A body arrived, so retryCount counts only consecutive attempts that
                        // failed before getting a body.
                        retryCount = 0;
                        // The writer appends from start and consults FileCallback for each chunk;
                        // its string result decides between completion and a rerun.
                        return FileUtils.writeToFile(body, file, start, new FileCallback(isSection));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so pause can dispose the request and onError can see whether it is
                        // still active.
                        mDisposable = disposable;
                        if (mDownLoadListener != null) {
                            mDownLoadListener.onDownStart(mDownInfo);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (mDownLoadListener != null) {
                            mDownLoadListener.onDownSpeed(mDownInfo, 0);
                        }
                        // Only "complete" counts as success; any other result is handled as a
                        // slice MD5 failure.
                        if (s.equals("complete")) {
                            onCompleteFile();

                        } else {
                            // Counts 0, 1 and 2 rerun and increment; the next failure, at count 3,
                            // reports ERROR_CODE_MD5_FAIL with the slice index and resets the
                            // counter.
                            if (md5retryCount >= 3) {
                                md5retryCount = 0;
                                if (mDownLoadListener != null) {
                                    mDownInfo.setErrorCode(ErrorCode.ERROR_CODE_MD5_FAIL);
                                    mDownInfo.setErrorMsg("  md5失败 " + position);
                                    mDownLoadListener.onDownError(mDownInfo);
                                }
                            } else {
                                LogSunmi.e(TAG, "md5重试" + md5retryCount);
                                ++md5retryCount;
                                // Reruns at once; downloadFile reads the file on disk again to
                                // choose the new offset.
                                downloadFile();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogSunmi.d(TAG, "onError: --------------->");
                        e.printStackTrace();
                        if (mDownLoadListener != null) {
                            mDownLoadListener.onDownSpeed(mDownInfo, 0);
                        }
                        // A 416 means the requested start is at or past the end of the resource,
                        // as when the file is already whole, so the download is treated as
                        // finished and goes to the MD5 check.
                        if (e instanceof IOException416) {
                            LogSunmi.d(TAG, "onFinished: --------------->" + e.getMessage());
                            onCompleteFile();
                            return;
                        }
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            // The same three-retry rule as the MD5 path, but each retry is posted
                            // to MyHandler with a 5 second delay. After that, ParseErrorCodeUtil
                            // maps the throwable to the reported code.
                            if (retryCount >= 3) {
                                retryCount = 0;
                                if (mDownLoadListener != null) {
                                    mDownInfo.setErrorCode(ParseErrorCodeUtil.parseErrorCode(e));
                                    mDownInfo.setErrorMsg(e.getMessage());
                                    mDownLoadListener.onDownError(mDownInfo);
                                }
                            } else {
                                LogSunmi.e(TAG, "网络失败重试" + retryCount);
                                ++retryCount;
                                myHandler.sendEmptyMessageDelayed(0, 5000);
                            }
                        }
                    }
                });
    }

    /**
     * Final step after a complete write or a 416. With an expected hash, onMd5Verify is sent
     * before the whole file is hashed; a case-sensitive mismatch reports ERROR_CODE_MD5_FAIL and
     * deletes the file, so the next downloadFile starts from zero. md5 must not be null.
     */
    public void onCompleteFile() {
        LogSunmi.e(TAG, "结束");
        if (!md5.equals("-1")) {
            if (mDownLoadListener != null) {
                mDownLoadListener.onMd5Verify(mDownInfo);
            }
            if (md5.equals(FileUtils.md5sum(localPath))) {
                if (mDownLoadListener != null) {
                    mDownLoadListener.onDownComplete(mDownInfo);
                }
            } else {
                if (mDownLoadListener != null) {
                    mDownInfo.setErrorCode(ErrorCode.ERROR_CODE_MD5_FAIL);
                    mDownInfo.setErrorMsg("MD5错误");
                    mDownLoadListener.onDownError(mDownInfo);
                }
                FileUtils.deleteFile(new File(localPath));
            }
        } else {
            if (mDownLoadListener != null) {
                mDownLoadListener.onDownComplete(mDownInfo);
            }
        }
    }

    /**
     * Wraps a progress interceptor that is given the resume offset; each callback is moved to the
     * main thread and reduced to whole percentages.
     */
    private Interceptor downloadInterceptor(long start) {
        return new SunmiProgressDownloadInterceptor(new ProgressChangedCallback() {
            @Override
            public void onProgressChanged(long progress, long fileLength, boolean done) {
                if (fileLength <= 0) {
                    return;
                }
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    // Example: 2500 of 10000 bytes gives 25, which is reported only if it exceeds
                    // the last value, so there is at most one call per percent. tempProgress is
                    // only ever raised, so after a rerun updates resume above the highest
                    // percentage already sent.
                    int pro = (int) (100 * progress / fileLength);
                    if (pro > tempProgress) {
                        LogSunmi.e(TAG, "progressf=" + progress + "   tempProgressf=" + pro + "  fileLength=" + fileLength);
                        tempProgress = pro;
                        if (mDownLoadListener != null) {
                            // done is true only when progress equals fileLength exactly.
                            mDownLoadListener.onDownProgress(mDownInfo, progress, fileLength, progress == fileLength);
                        }
                    }
                });
            }
        }, start);
    }

    /**
     * Turns an HTTP 416 into an IOException416 thrown from the chain, so it reaches onError
     * instead of being written as a body.
     */
    private Interceptor responseCode416() {
        return chain -> {
            final Request request = chain.request();
            final Response response = chain.proceed(request);
            if (response.code() == 416) { // Requested Range Not Satisfiable
                throw new IOException416("response code is 416");
            } else {
                return response;
            }
        };
    }

    /**
     * Builds a new HttpConfig from mHttpConfig with the given interceptors, then lets the helper
     * from HttpServiceHelperFactory add parameters and a header interceptor before the Retrofit
     * service for url is stored in mHttpService. It throws when the factory returns null.
     */
    private synchronized AbsBaseHelper preConfigHttpService(boolean silent, Interceptor... interceptors)
            throws Exception {
        final HttpConfig.Builder builder = mHttpConfig.newBuilder();
        if (interceptors.length > 0) {
            for (int i = 0; i < interceptors.length; i++) {
                builder.interceptor(interceptors[i]);
            }
        }
        // downloadFile always passes true, so the parameter logging below never runs for
        // downloads.
        if (silent) {
            builder.log(false);
        }
        AbsBaseHelper absBaseHelper = HttpServiceHelperFactory.get(builder);
        if (absBaseHelper == null) {
            throw new Exception("init absBaseHelper fail");
        }
        absBaseHelper.initParam(mParam, builder);

        // The helper's header interceptor, if it returns one, goes after the caller's
        // interceptors.
        Interceptor interceptor = absBaseHelper.headInterceptor();
        if (interceptor != null) {
            builder.interceptor(interceptor);
        }
        HttpConfig httpConfig = builder.build();
        mHttpService =
                RetrofitFactory.getInstance().create(HttpService.class, url, httpConfig);
        if (!silent && httpConfig.isShowLogInterceptor()) {
            LogSunmi.d("SunmiHttp", "request param " + (mParam != null ? JSON.toJSONString(mParam) : null));
            LogSunmi.d("SunmiHttp", " request map " + absBaseHelper.getFieldMap().toString());
        }

        return absBaseHelper;
    }

    /**
     * Same as pause: the partial file stays on disk, so a later downloadFile resumes from it.
     */
    public void cancel() {
        pause();

    }

    /**
     * Reports speed 0, drops any pending delayed retry (message 0 for MyHandler) and disposes the
     * running request; the retry counters keep their values.
     */
    public void pause() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownSpeed(mDownInfo, 0);
        }
        myHandler.removeMessages(0);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
