/*
 * Lets the user photograph the front of an identity card, preview it and pass its file path to the
 * next screen. initView takes a serializable map from the incoming "bundle" extra. Tapping the
 * frame opens the PictureSelector camera, and CameraResultCallback shows the compressed image. It
 * then compresses that image again with CompressImageUtil, stores the resulting path in the map
 * under "Idphoto1" and enables the next button. That button forwards the same map in a new bundle
 * to PhotoBackActivity and closes this screen, while the back icon only finishes.
 */
package com.sunmi.readidcardemo.ui.business;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.utils.GlideEngine;
import com.sunmi.readidcardemo.utils.ToastUtils;
import com.sunmi.readidcardemo.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImageUtil;

/**
 * 拍摄身份证正面
 */
public class PhotoIdCardActivity extends BaseActivity {
    /**
     * These view fields are filled by the constructor of PhotoIdCardActivity_ViewBinding and set
     * back to null by its unbind.
     */
    @BindView(R.id.openCamera)
    TextView openCamera;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nextOperation)
    Button nextOperation;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.idFrontImageView)
    ImageView idFrontImageView;

    /**
     * Data gathered across the flow, read from and forwarded under the key "data"; it stays null
     * when the intent carries no "bundle" extra.
     */
    private HashMap dataMap = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_id_card;
    }

    @Override
    protected void initView() {
        // Runs first so that the top placeholder bar matches the device status bar before the rest
        // of the screen is set up.
        setDynamicBarHeight();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            dataMap = (HashMap) bundle.getSerializable("data");
        }
        toolbarTitle.setText("身份证正面");
    }

    /**
     * Sets barBg's height to the status bar height reported by Utils; the cast requires barBg's
     * parent to be a LinearLayout.
     */
    private void setDynamicBarHeight() {
        int height = Utils.getStatusBarHeight();
        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        barParams.height = height;
        barBg.setLayoutParams(barParams);
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves three views, and the binding class forwards each click here; the clicked
     * view's id picks the action.
     */
    @OnClick({R.id.iv_back, R.id.nextOperation, R.id.frameLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.frameLayout:
                openPicture();
                break;
            case R.id.nextOperation:
                // Passes the map on under the same "bundle" and "data" keys this screen read it
                // with, then finishes so that back navigation skips this screen.
                Intent intent = new Intent(this, PhotoBackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataMap);
                Log.i("Android11IdCardActivity", "json data = " + JSON.toJSONString(dataMap));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Opens the camera directly for a single image, with compression at quality 60 and a portrait
     * orientation. The file name is the current time in milliseconds, so each shot gets its own
     * name. The selection arrives in CameraResultCallback.
     */
    private void openPicture() {
        PictureSelector.create(PhotoIdCardActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(false)
                .setOutputCameraPath(createCustomCameraOutPath())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(true)
                .isPreviewImage(true)
                .isCamera(true)
                .cameraFileName(System.currentTimeMillis() + ".jpg")
                .isZoomAnim(true)
                .imageFormat(".png")
                .isCompress(true)
                .compressQuality(60)
                .synOrAsy(false)
                .withAspectRatio(16, 9)
                .showCropFrame(true)
                .showCropGrid(true)
                .freeStyleCropEnabled(true)
                .isOpenClickSound(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .glideOverride(160, 160)
                .forResult(new CameraResultCallback());
    }

    /**
     * Returns the folder the camera writes into, with a trailing separator so a file name can be
     * appended. On Android Q and later, the app's external Pictures directory is used. If that
     * directory is null, or on older versions, a CustomPictureCamera folder at the external
     * storage root is used and created when missing.
     */
    private String createCustomCameraOutPath() {
        File file = null;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File customFile;
        if (file == null) {
            customFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator + "CustomPictureCamera");

            if (!customFile.exists()) {
                customFile.mkdirs();
            }

        } else {
            customFile = file;
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * Receives the result from the camera.
     */
    private class CameraResultCallback implements OnResultCallbackListener<LocalMedia> {

        public CameraResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Only the compressed path is used. When it is empty, nothing is shown and the next
            // button keeps its current state.
            if (!TextUtils.isEmpty(result.get(0).getCompressPath())) {
                Glide.with(PhotoIdCardActivity.this).load(result.get(0).getCompressPath()).centerCrop().into(idFrontImageView);
                openCamera.setVisibility(View.GONE);
                // Logs the size after the picker's compression, for comparison with the size after
                // the second pass.
                File file = new File(result.get(0).getCompressPath());
                String fileSize = Formatter.formatFileSize(PhotoIdCardActivity.this, file.length());
                Log.i("IdCardInfoActivity", "file length 1 = " + fileSize);
                // Runs a second compression with takephoto's default config; the path from this
                // pass, not the first one, is the one recorded.
                CompressConfig config = CompressConfig.ofDefaultConfig();
                CompressImageUtil compressImageUtil = new CompressImageUtil(PhotoIdCardActivity.this, config);
                compressImageUtil.compress(result.get(0).getCompressPath(), new CompressImageUtil.CompressListener() {
                    @Override
                    public void onCompressSuccess(String imgPath) {
                        File file = new File(imgPath);
                        String fileSize = Formatter.formatFileSize(PhotoIdCardActivity.this, file.length());
                        Log.i("IdCardInfoActivity", "file length 2 = " + fileSize);
                        // The path is recorded before the next button is enabled, so moving on
                        // means a photo path is in the map.
                        dataMap.put("Idphoto1", imgPath);
                        nextOperation.setEnabled(true);
                    }

                    @Override
                    public void onCompressFailed(String imgPath, String msg) {
                        // On failure, the next button keeps its state and a toast reports the
                        // image error.
                        mHUD.dismiss();
                        ToastUtils.s(PhotoIdCardActivity.this, "图片处理出现错误!");
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs; the preview and the button are left unchanged.
            Log.i("MainActivity", "on picture select cancel ... ");
        }
    }
}
