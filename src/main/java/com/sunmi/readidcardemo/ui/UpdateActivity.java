/*
 * Downloads an APK from the "url" intent extra into the app's root directory as site-master.apk
 * using PRDownloader, shows progress in a circular loading view, and then hands the file to
 * AppUtils.installApk. On Android O and later, if the app may not request package installs, it
 * first opens the unknown-sources settings screen and installs when that screen returns. isUpdate
 * turns false on completion, and cancelInstall limits the install done from initData to one time.
 * onDestroy cancels every download and shuts the downloader down.
 */
package com.sunmi.readidcardemo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ui.business.BaseActivity;
import com.sunmi.readidcardemo.utils.AppUtils;
import com.sunmi.readidcardemo.utils.FileUtils;

public class UpdateActivity extends BaseActivity {

    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;

    @BindView(R.id.circle_loading_view)
    AnimatedCircleLoadingView mCircleLoadingView;

    /**
     * Read from the intent in initView; null or empty means initData starts no download.
     */
    private String url;
    /**
     * True until onDownloadComplete. While true, initData downloads rather than installs.
     */
    private boolean isUpdate = true;

    /**
     * Cleared just before the initData install, so that branch runs at most once.
     */
    private boolean cancelInstall = true;

    /**
     * The highest percent shown so far, so the view only moves forward: after 40, a report of 38
     * is ignored.
     */
    private Long currentLong = 0l;

    @Override
    protected int getContentView() {
        return R.layout.activity_update;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
    }

    /**
     * Reads url, so it relies on initView having stored it first.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(url) && isUpdate) {
            startDownload(url);
        }

        // Reached only once isUpdate has been cleared by a finished download, and then installs
        // the stored file.
        if (!isUpdate && cancelInstall) {
            cancelInstall = false;
            AppUtils.installApk(UpdateActivity.this, FileUtils.getRootDirPath(IApp.getInstance()) + "/site-master.apk");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels and shuts down the downloader whenever the screen is destroyed, including after
     * onCancel calls finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PRDownloader.cancelAll();
        PRDownloader.shutDown();
    }

    /**
     * 开始下载
     */
    public void startDownload(String url) {
        // A call made while download 0 is running pauses it, and a call made while it is paused
        // resumes it. Only otherwise does a new download begin.
        if (Status.RUNNING == PRDownloader.getStatus(0)) {
            PRDownloader.pause(0);
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(0)) {
            PRDownloader.resume(0);
            return;
        }
        //启动下载
        String installPath = FileUtils.getRootDirPath(IApp.getInstance());
        // The file name and directory here are rebuilt in initData and onActivityResult, so all
        // three must stay the same.
        PRDownloader.download(url, installPath, "site-master.apk")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // The frame holding the loading view becomes visible only when the
                        // download starts or resumes.
                        mFrameLayout.setVisibility(View.VISIBLE);
                        if (mCircleLoadingView != null) {
                            mCircleLoadingView.startDeterminate();
                        }
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        if (mCircleLoadingView != null) {
                            // A paused download ends the animation with stopOk.
                            mCircleLoadingView.stopOk();
                        }
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (mCircleLoadingView != null) {
                            mCircleLoadingView.stopFailure();
                        }
                        // A cancelled download shows the failure animation and then closes the
                        // screen.
                        finish();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        final long percent = (progress.currentBytes * 100) / progress.totalBytes;
                        if (percent > currentLong) {
                            currentLong = percent;
                            if (mCircleLoadingView != null) {
                                mCircleLoadingView.setPercent((int) percent);
                            }
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDownloadComplete() {
                        // Set before the install, so if initData runs again it installs instead of
                        // downloading.
                        isUpdate = false;
                        //开始安装
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //先判断是否有安装未知来源应用的权限
                            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                            if (!haveInstallPermission) {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                // Request code 999 is the one onActivityResult matches to start
                                // the install after the settings screen.
                                startActivityForResult(intent, 999);
                            }else{
                                //安装应用
                                AppUtils.installApk(UpdateActivity.this, installPath + "/site-master.apk");
                            }
                        } else {
                            //安装应用
                            AppUtils.installApk(UpdateActivity.this, installPath + "/site-master.apk");
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Cancels all downloads, logs the error and shows a toast asking for a
                        // stable network.
                        PRDownloader.cancelAll();
                        Log.e("UpdateActivity", "error message = " + error.toString());
                        ToastUtils.showShort("网络不稳定...请保持网络的稳定性!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install is called for request 999 whatever resultCode is, so leaving settings with
        // back still calls installApk.
        if (requestCode == 999) {
            AppUtils.installApk(UpdateActivity.this, FileUtils.getRootDirPath(IApp.getInstance()) + "/site-master.apk");
        }

    }

    /**
     * Passes every key straight through, so back behaves as it does by default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
