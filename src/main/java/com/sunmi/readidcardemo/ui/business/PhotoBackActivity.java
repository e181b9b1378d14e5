/*
 * Captures the photo for the ID card's back side and adds it to the enrolment data before moving
 * on to EnterPersonActivity. Tapping the frame opens the camera through PictureSelector.
 * CameraResultCallback shows the compressed shot, compresses it again with CompressImageUtil,
 * stores the new path under Idphoto2 in dataMap, and enables the next button. The next button
 * passes the same dataMap on in a bundle and closes this screen, so dataMap is the state carried
 * from the previous screen to the next.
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

public class PhotoBackActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nextOperation)
    Button nextOperation;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.idFrontImageView)
    ImageView idFrontImageView;
    @BindView(R.id.openCamera)
    TextView openCamera;

    /**
     * Comes from the previous screen's bundle and stays null if none was passed. The callback
     * below writes into it.
     */
    private HashMap dataMap = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_back;
    }

    @Override
    protected void initView() {
        setDynamicBarHeight();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            dataMap = (HashMap) bundle.getSerializable("data");
        }

        // The title is set here rather than in the layout.
        toolbarTitle.setText("身份证反面");
    }

    @Override
    protected void initData() {

    }

    /**
     * Matches the barBg spacer to the status bar height. It requires barBg's parent to be a
     * LinearLayout.
     */
    private void setDynamicBarHeight() {
        int height = Utils.getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        layoutParams.height = height;
        barBg.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.iv_back, R.id.nextOperation, R.id.frameLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.nextOperation:
                // 下一步
                Intent intent = new Intent(this, EnterPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataMap);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // Removes this screen from the back stack, so leaving EnterPersonActivity does not
                // return here.
                finish();
                break;
            case R.id.frameLayout:
                openPicture();
                break;
        }
    }

    /**
     * Opens the camera directly for a single image. The picker compresses the shot at quality 60
     * and the callback reads getCompressPath. The file name comes from the current time in
     * milliseconds, so each shot gets a new name.
     */
    private void openPicture() {
        PictureSelector.create(this)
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
     * On Android Q and later this uses the app's external Pictures directory. It falls back to a
     * CustomPictureCamera folder on shared storage below Q or when that directory is null. The
     * returned path ends with a separator so a file name can follow it.
     */
    private String createCustomCameraOutPath() {
        File file = null;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (file == null) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CustomPictureCamera");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath() + File.separator;
    }

    private class CameraResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            // Only the first result is read, matching maxSelectNum(1). When there is no compressed
            // path, nothing is shown or stored and the next button is left as it was.
            if (!TextUtils.isEmpty(result.get(0).getCompressPath())) {
                Glide.with(PhotoBackActivity.this).load(result.get(0).getCompressPath()).centerCrop().into(idFrontImageView);
                openCamera.setVisibility(View.GONE);
                File file = new File(result.get(0).getCompressPath());
                Log.i("IdCardInfoActivity", "file length 1 = " + Formatter.formatFileSize(PhotoBackActivity.this, file.length()));
                // A second compression pass with the default config. The two size logs compare the
                // file before and after it.
                CompressConfig config = CompressConfig.ofDefaultConfig();
                CompressImageUtil compressImageUtil = new CompressImageUtil(PhotoBackActivity.this, config);
                compressImageUtil.compress(result.get(0).getCompressPath(), new CompressImageUtil.CompressListener() {
                    @Override
                    public void onCompressSuccess(String imgPath) {
                        File file = new File(imgPath);
                        Log.i("IdCardInfoActivity", "file length 2 = " + Formatter.formatFileSize(PhotoBackActivity.this, file.length()));
                        // Idphoto2 holds a file path, not image data. EnterPersonActivity encodes
                        // it to Base64 when it submits.
                        dataMap.put("Idphoto2",imgPath);
                        nextOperation.setEnabled(true);
                    }

                    @Override
                    public void onCompressFailed(String img, String msg) {
                        // On failure Idphoto2 is not set and the next button is not enabled, so
                        // the user must take the photo again.
                        mHUD.dismiss();
                        ToastUtils.s(PhotoBackActivity.this, "图片处理出现错误!");
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs, and any earlier photo and path are kept.
            Log.i("MainActivity", "on picture select cancel ... ");
        }
    }
}
