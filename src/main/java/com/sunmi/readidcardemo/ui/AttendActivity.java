/*
 * Runs the kiosk attendance screen: a camera face detector feeds preview frames, and the first
 * frame holding a face is saved as a PNG and uploaded with the current in/out direction, project
 * and device serial. If an upload fails, the punch is stored locally as an Attendance record with
 * a Base64 copy of the image and the last known coordinates. Pressing punch later sends each
 * stored record to a second endpoint and deletes it on success. The screen also ticks a clock,
 * tracks location into IApp, checks for app updates at start, and counts unsynced records whenever
 * it resumes.
 */
package com.sunmi.readidcardemo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.greendao.Attendance;
import com.sunmi.readidcardemo.greendao.AttendanceHelper;
import com.sunmi.readidcardemo.model.AppVersionModel;
import com.sunmi.readidcardemo.model.AttendacedofUpload;
import com.sunmi.readidcardemo.model.SystemTimeModel;
import com.sunmi.readidcardemo.network.NetService;
import com.sunmi.readidcardemo.network.NetWorkUtils;
import com.sunmi.readidcardemo.network.OKHttpClientRequest;
import com.sunmi.readidcardemo.network.OkHttpUtil;
import com.sunmi.readidcardemo.ui.business.BaseActivity;
import com.sunmi.readidcardemo.ui.permissions.EasyPermission;
import com.sunmi.readidcardemo.utils.AndroidScheduler;
import com.sunmi.readidcardemo.utils.Base64Util;
import com.sunmi.readidcardemo.utils.FileUtils;
import com.sunmi.readidcardemo.utils.SPUtils;
import com.sunmi.readidcardemo.utils.TimeUtil;
import com.sunmi.readidcardemo.utils.Utils;
import com.sunmi.readidcardemo.widget.UpdateDialog;
import com.vise.face.CameraPreview;
import com.vise.face.DetectorData;
import com.vise.face.DetectorProxy;
import com.vise.face.ICameraCheckListener;
import com.vise.face.IDataListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 *
 *   考勤界面
 */

@SuppressLint("CheckResult")
public class AttendActivity extends BaseActivity implements EasyPermission.PermissionCallback {

    /**
     * Matched in onRequestPermissionsResult to select the location branch, which is handled apart
     * from the EasyPermission forwarding.
     */
    public static final int LOCATION_CODE = 301;

    /**
     * 人脸采集容器
     */
    @BindView(R.id.face_detector_preview)
    CameraPreview mCameraPreview;

    @BindView(R.id.comeIn)
    TextView comeIn;


    @BindView(R.id.comeOut)
    TextView comeOut;


    @BindView(R.id.constraintLayout)
    FrameLayout constraintLayout;

    @BindView(R.id.format_time)
    TextView format_time;

    @BindView(R.id.year_month_day)
    TextView year_month_day;

    @BindView(R.id.orNo)
    TextView orNo;

    @BindView(R.id.attendanceTV)
    TextView attendanceTV;

    @BindView(R.id.barBg)
    TextView barBg;


    @BindView(R.id.projectId)
    TextView projectId;


    public static final String TAG = "AttendActivity";

    /**
     * Created in initFaceParameter and released and nulled in onDestroy, so switchCamera checks it
     * for null before touching the camera.
     */
    private DetectorProxy mDetectorProxy;


    /**
     * Capture gate for face frames. READY lets the next frame with a face be saved. PROCESSING
     * blocks further captures until an upload callback or a failure path sets READY again.
     */
    private static final int REGISTER_STATUS_READY = 0;
    private static final int REGISTER_STATUS_PROCESSING = 1;
    private static final int REGISTER_STATUS_DONE = 2;
    /**
     * Set to PROCESSING inside the frame emitter in initFaceParameter, and set back to READY by
     * the upload callbacks or the destroyed-activity branch, so at most one face frame is in
     * flight.
     */
    private int registerStatus = REGISTER_STATUS_READY;

    /**
     * Assigned in getLocation before any provider check, so onDestroy can remove the listener even
     * when no provider was found.
     */
    private LocationManager locationManager;

    /**
     * Set by setCurrentTime from initView and disposed in onDestroy, which relies on initView
     * having run.
     */
    private Disposable clockDisposable;

    /**
     * Chosen by getLocation (GPS first) or by the LOCATION_CODE branch (network first), and stays
     * null if neither provider is enabled.
     */
    private String locationProvider = null;

    /**
     * Request code passed to EasyPermission for the whole permissions array, both on the first
     * request and on the retry after settings.
     */
    private final int REQUEST_PERMISSIONS = 2;



    /**
     * Checked as a single group: detection and location start only when every entry is granted.
     */
    private String [] permissions={
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };



    /**
     * 动态设备界面
     */
    private void dynamicSettingView() {
        // Stretches the window to the full display size, then sets the barBg spacer to the status
        // bar height so the layout below starts under the status bar.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);
        int statusHeight = Utils.getStatusBarHeight();
        FrameLayout.LayoutParams barBgLayoutParams = (FrameLayout.LayoutParams) barBg.getLayoutParams();
        barBgLayoutParams.height = statusHeight;
        barBg.setLayoutParams(barBgLayoutParams);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_attenced;
    }

    @Override
    protected void initView() {
        // Keeping the screen on and locking the orientation keep the preview steady for an
        // unattended device. Detection starts at once if every permission is already held, and
        // otherwise starts from onPermissionGranted.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        dynamicSettingView();


        // When the grant arrives later through onPermissionGranted, detection and location start
        // there.
        if (EasyPermission.hasPermissions(this,permissions)) {
            initFaceParameter();
            getLocation();

        } else {
            EasyPermission.with(this)
                    .rationale("扫描需要相机权限!")
                    .addRequestCode(REQUEST_PERMISSIONS)
                    .permissions(permissions)
                    .request();
        }

        // A long press anywhere on the root layout opens SettingActivity, the only way from this
        // screen to the settings.
        constraintLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(AttendActivity.this, SettingActivity.class));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The device number shown here is the same deviceId_2 that faceAttendanceAction sends as
        // deviceSn.
        orNo.setText("设备号:"+IApp.getInstance().getDeviceId_2());
        orNo.setTextColor(getColor(R.color.white));

        // Reads the preference that startSyncData reads as projectName, so an empty label here
        // means every sync attempt will stop with a toast.
        String property = (String) SPUtils.getShare(AttendActivity.this, "56731D8875301C13E4BD5589529D5F2B", "");
        if (TextUtils.isEmpty(property)){
            projectId.setText("项目号:项目号为空");
            projectId.setTextColor(getColor(R.color.white));
        } else {
            projectId.setText("项目号:"+property);
            projectId.setTextColor(getColor(R.color.white));
        }


        // Starts the one-second clock whose Disposable onDestroy disposes.
        setCurrentTime();


    }



    @Override
    protected void initData() {

        // The version check runs once per activity creation, not on each resume.
        checkCurrentVersion();

    }



    @Override
    protected void onResume() {
        super.onResume();

        // Counts the stored unsynced punches each time the screen resumes, so the label also
        // reflects records saved by faceAttendanceAction while the activity was running.
        List<Attendance> attendances = AttendanceHelper.queryAll();

        if (attendances.size() > 0) {
            int index = 0;
            for (Attendance attendance : attendances) {
                String attendanceTime = attendance.getAttendanceTime();
                long mMillis = TimeUtils.string2Millis(attendanceTime, "yyyy-MM-dd HH:mm:ss");

                long nowTime = System.currentTimeMillis();

                long time = nowTime - mMillis;

                // 259200000 ms is 72 hours. A record older than that is deleted from the
                // Attendance table.
                if (time > 259200000) {
                    IApp.getInstance().getDaoSession().getAttendanceDao().delete(attendance);
                    // The loop stops at the first expired record, and index holds only the records
                    // before it. For example, with five records where the third is expired, the
                    // third is deleted and the label reads 2.
                    break;
                }

                index +=1;
            }


            // index counts records up to the first expired one, not the table size after the
            // deletion.
            attendanceTV.setText(index+"条数据未同步");


        } else {
            attendanceTV.setText("0条数据未同步");
        }



    }


    @OnClick({R.id.personRegister, R.id.punch, R.id.comeIn, R.id.comeOut, R.id.switch_camera})
    public void onClick(View view) {
        // Register only shows a "not yet available" toast. Punch runs the network check and the
        // sync. The in and out buttons switch the direction that faceAttendanceAction sends.
        switch (view.getId()) {
            case R.id.personRegister:
                Toast.makeText(this,"暂未开放该功能!",Toast.LENGTH_SHORT).show();
                break;
            case R.id.punch:
                // Syncing begins with isNetwork, which lets it run only in network state 0.
                isNetwork();
                break;
            case R.id.comeIn:

                // Acts only when the direction is currently "out", so pressing "in" twice leaves
                // the state and the button backgrounds unchanged.
                if (IApp.getInstance().getDirection().equals("out")) {
                    IApp.getInstance().setDirection("in");
                    comeIn.setBackground(getDrawable(R.drawable.in_attend_shape));
                    comeOut.setBackground(getDrawable(R.drawable.out_unselect_shape));
                    orNo.setText("设备号:"+IApp.getInstance().getDeviceId_2());
                }



                break;
            case R.id.comeOut:
                // Mirror of the comeIn case: the direction changes only from "in", and the two
                // button backgrounds swap.
                if (IApp.getInstance().getDirection().equals("in")) {
                    IApp.getInstance().setDirection("out");
                    comeIn.setBackground(getDrawable(R.drawable.out_unselect_shape));
                    comeOut.setBackground(getDrawable(R.drawable.in_attend_shape));
                    orNo.setText("设备号:"+IApp.getInstance().getDeviceId_2());
                }


                break;
            case R.id.switch_camera:
                switchCamera();
                break;
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Switching needs more than one camera and a built detector. Each failure shows a toast
        // and leaves the current preview running.
        if (Camera.getNumberOfCameras() == 1) {
            Toast.makeText(this,"手机只存在单摄像头!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (mDetectorProxy == null) {
            Toast.makeText(this,"人脸识别初始化失败!",Toast.LENGTH_SHORT).show();
            return;
        }

        // 关闭预览并释放资源
        mDetectorProxy.closeCamera();
        // Toggles between ids 0 and 1. Any id other than 1 becomes 1, so a device whose cameras
        // are numbered otherwise still ends up on 0 or 1.
        if (1 == mDetectorProxy.getCameraId()) {
            mDetectorProxy.setCameraId(0);
        } else {
            mDetectorProxy.setCameraId(1);
        }
        // 重新打开预览
        mDetectorProxy.openCamera();
    }


    /**
     * 人脸参数
     */
    private void initFaceParameter() {
        // The check listener only shows toasts for a refused permission or too few pixels. It does
        // not stop detection.
        ICameraCheckListener mCameraCheckListener = new ICameraCheckListener() {
            @Override
            public void checkPermission(boolean hasPermission) {
                if (!hasPermission) {
                    Toast.makeText(AttendActivity.this, "权限申请被拒绝，请进入设置打开权限再试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void checkPixels(long cameraPixels, boolean pixelsSatisfied) {
                if (!pixelsSatisfied) {
                    Toast.makeText(AttendActivity.this, "手机相机像素达不到要求!", Toast.LENGTH_SHORT).show();
                }
            }
        };

        IDataListener faceListener = new IDataListener() {
            @Override
            public void onDetectorData(final DetectorData mDetectorData) {
                // A new Flowable is built for every detector frame. It emits at most one path and
                // never completes, and with no subscribeOn the save below runs on whatever thread
                // delivers onDetectorData. Only the accept step moves to the main thread.
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                        if (mDetectorData != null && mDetectorData.getFacesCount() > 0) {

                            // The check-and-set of the gate makes frames arriving during an upload
                            // be dropped, not queued.
                            if (registerStatus == REGISTER_STATUS_READY) {
                                registerStatus = REGISTER_STATUS_PROCESSING;
                                // saveCurrentPreView returns "" when the frame data or camera is
                                // missing or the write fails, and that value is emitted like any
                                // other path.
                                String imagePath = saveCurrentPreView(mDetectorData.getFaceData());
                                emitter.onNext(imagePath);
                            }
                        }
                    }
                }, BackpressureStrategy.ERROR)

                        .observeOn(AndroidScheduler.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String imagePath) throws Exception {



                                // If the activity has already been destroyed, the gate is reopened
                                // and no upload is started.
                                if (!isDestroyed()) {

                                    faceAttendanceAction(imagePath);


                                }else {
                                    Toast.makeText(AttendActivity.this, "人证对比出现异常!", Toast.LENGTH_SHORT).show();
                                    registerStatus = REGISTER_STATUS_READY;
                                }



                            }
                        });
            }
        };

        // The builder takes the preview container, the two listeners and a minimum of 0 pixels,
        // and draws face rectangles with no separate rect view. The detector() call below starts
        // frame delivery.
        mDetectorProxy = new DetectorProxy.Builder<>(mCameraPreview)
                .setMinCameraPixels(0L)
                .setCheckListener(mCameraCheckListener)
                .setDataListener(faceListener)
                .setFaceRectView(null)
                .setDrawFaceRect(true)
                .build();

        if (mDetectorProxy != null) {
            mDetectorProxy.detector();
        }
    }


    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

        // EasyPermission calls this after a grant for REQUEST_PERMISSIONS. It starts detection and
        // location, the same steps initView takes when the permissions are already held.
        initFaceParameter();
        getLocation();

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "不打开权限,部分功能将使用不了!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 判断请求码是否是定位权限
        if (requestCode == LOCATION_CODE) {
            // Needs results for both location permissions; the first two entries are read as fine
            // and coarse.
            if (grantResults.length > 0 // 是否有权限申请结果
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 申请成功，获取位置
                Toast.makeText(this, "申请权限", Toast.LENGTH_LONG).show();
                try {
                    // This branch prefers the network provider over GPS, the reverse of
                    // getLocation's order.
                    List<String> providers = locationManager.getProviders(true);

                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }

                    // 获取上次已知位置
                    Location location = locationManager.getLastKnownLocation(locationProvider);

                    // A cached fix is only shown and logged here. Unlike getLocation, it is not
                    // copied into IApp's coordinates.
                    if (location != null) {
                        Toast.makeText(this, location.getLongitude() + " " + location.getLatitude(), Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                    } else {
                        // With a 0 ms interval and 0 m distance, every fix reaches
                        // locationListener, which stores the coordinates in IApp.
                        locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "缺少权限", Toast.LENGTH_LONG).show();
                // A refused location grant closes the attendance screen.
                finish();
            }
        }


        // Forwarded with the fixed code REQUEST_PERMISSIONS whatever requestCode arrived.
        EasyPermission.onRequestPermissionsResult(this, REQUEST_PERMISSIONS, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return with SETTINGS_REQ_CODE, all permissions are checked again. Detection and
        // location start if they are granted; otherwise the request is shown again.
        if (requestCode == EasyPermission.SETTINGS_REQ_CODE) {
            // On return from the system settings screen, all permissions are checked again. The
            // request is shown again until every one is granted.
            if (EasyPermission.hasPermissions(this,permissions)){

                initFaceParameter();
                getLocation();
            }else {
                EasyPermission.with(this)
                        .rationale("扫描需要相机权限!")
                        .addRequestCode(REQUEST_PERMISSIONS)
                        .permissions(permissions)
                        .request();
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        if (null != mDetectorProxy) {
            mDetectorProxy.release();
            mDetectorProxy = null;
        }
        // clockDisposable is set in initView via setCurrentTime, so this call assumes initView
        // ran. The listener is removed so location updates stop reaching the destroyed activity.
        clockDisposable.dispose();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    /***
     *
     * 保存预览
     *
     */
    private String saveCurrentPreView(byte[] data) {
        // The frame is NV21 preview data. It is compressed to JPEG at the preview size, decoded at
        // half resolution, rotated to the display orientation and written as a PNG, and the path
        // is returned.
        if (null == data || data.length == 0) {
            return "";
        }

        if (null == mCameraPreview || null == mCameraPreview.getCamera()) {
            return "";
        }

        // The preview size is read from the live camera. The NV21 buffer must match it, or
        // YuvImage produces a wrong image.
        Camera.Size size = mCameraPreview.getCamera().getParameters().getPreviewSize();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The NV21 format passed here is how the detector's raw bytes are read.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        //格式转化
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);


        byte[] imageBytes = stream.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 halves each side. For example, a 1280x720 frame decodes to 640x360, and
        // RGB_565 stores it at 2 bytes per pixel, about 460 KB.
        opts.inSampleSize = 2;

        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap preViewBitmap = BitmapFactory.decodeByteArray(
                imageBytes,
                0, imageBytes.length, opts);

        Bitmap finBitmap = null;
        // Camera 1 is rotated by 360 minus the display orientation. For example, an orientation of
        // 90 turns the back camera by 90 and camera 1 by 270.
        if (mCameraPreview.getCameraId() == 1) {
            finBitmap = rotaingImageView(360 - mCameraPreview.getDisplayOrientation(), preViewBitmap);
        } else {
            finBitmap = rotaingImageView(mCameraPreview.getDisplayOrientation(), preViewBitmap);
        }
        // The name is the current milliseconds plus "-face", so each capture gets its own file.
        return saveToLocal(finBitmap,System.currentTimeMillis()+"-face");
    }

    /***
     *
     * 图片角度
     *
     * @param angle
     * @param bitmap
     * @return
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation is about the origin, and createBitmap fits the result to the rotated
        // bounds, so width and height swap for 90 and 270.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself (for example at angle 0), so the source is
        // recycled only when a new bitmap was made.
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * 保存文件到本地
     * @param bitmap
     * @param name
     * @return
     */
    private String saveToLocal(Bitmap bitmap, String name) {
        // The file goes into the "face" output directory that FileUtils provides, with a .png
        // suffix added to the given name.
        String cameraPath = FileUtils.getOutputFile(this, "", "face") + name + ".png";
        File file = new File(cameraPath);
        // if file exist, then delete
        if (file.exists()) {
            // An existing file with the same name is removed before writing.
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The stream is closed on success before returning. The finally block closes it again,
            // which has no effect on a closed FileOutputStream.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) { // 转换完成

                fos.flush();
                fos.close();

                return cameraPath;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
            // The bitmap is recycled on every path, so the caller must not use it after this call.
            bitmap.recycle();

        }
        // A failed write returns "", like a missing frame.
        return "";
    }

    /**
     *
     * 人证比对
     */
    private void comparisonOfIdCard(String mImagePath, String imagePath) {

        // Every failure branch below dismisses mHUD (except the code-1000 path) and resets the
        // gate to READY. Only code 1000 moves on to faceAttendanceAction, whose upload callbacks
        // reset the gate.
        String uploadAPI = Constant.BASE_URL()+"/yzt-api/appFacedata/compareFace";
        // Posts the captured image to the compareFace endpoint with the app token. On success the
        // parsed JSON map decides whether the attendance upload follows.
        String uploadToken = IApp.getInstance().getToken();


        OkHttpUtil.getInstance().comparisonOfUpLoad(uploadAPI, uploadToken,mImagePath , new OKHttpClientRequest() {
            @Override
            public void responseFailure(String failure) {


                mHUD.dismiss();
                ToastUtils.showShort("照片截取失败,请重新拍摄:" + failure);
                registerStatus = REGISTER_STATUS_READY;


            }

            @Override
            public void responseSuccess(String success) {
                HashMap<String, Object> hashMap;
                try {
                    hashMap = JSON.parseObject(success, HashMap.class);
                } catch (Exception e) {

                    ToastUtils.showShort("照片截取失败,请重新拍摄!");
                    mHUD.dismiss();

                    registerStatus = REGISTER_STATUS_READY;


                    return;
                }

                if (null == hashMap) {
                    ToastUtils.showShort("截取失败!");
                    mHUD.dismiss();
                    registerStatus = REGISTER_STATUS_READY;

                    return;
                }

                // The fastjson HashMap holds "code" as an Integer and "message" as a String.
                Integer code = (Integer) hashMap.get("code");
                String message = (String) hashMap.get("message");

                if (null == code) {

                    mHUD.dismiss();

                    registerStatus = REGISTER_STATUS_READY;


                    return;
                }
                // Only code 1000 goes on. Any other code reopens the gate and shows the server
                // message.
                if (code == 1000) {

                    // The "result" entry, turned into a string, is passed to faceAttendanceAction
                    // as the image path for the attendance upload.
                    faceAttendanceAction(hashMap.get("result").toString());

                } else {
                    registerStatus = REGISTER_STATUS_READY;

                    ToastUtils.showShort(message);

                }


            }
        });

    }


    private void faceAttendanceAction(String imagePath){


        // Sends a JSON form of the punch together with the image file. Both callbacks reopen the
        // capture gate, so the next face can be taken once the server answers or the request
        // fails.
        String projectId = IApp.getInstance().getProjectId();
        AttendacedofUpload upload = new AttendacedofUpload();
        upload.setProjectId(projectId);
        upload.setConstructionId("");
        upload.setDirection(IApp.getInstance().getDirection());
        // deviceType "2" and way "1" are fixed values sent with every punch, and constructionId is
        // always empty.
        upload.setDeviceType("2");
        upload.setDeviceSn(IApp.getInstance().getDeviceId_2());
        upload.setWay("1");


        String mUploadAPI = Constant.BASE_URL()+"/yzt-api/appAttendanceRecord/punchTheClockSCJ";
        String mUploadToken = IApp.getInstance().getToken();
        // The JSON body is built with Gson from the upload model, while the responses are parsed
        // with fastjson.
        OkHttpUtil.getInstance().attendanceOfUpLoad(mUploadAPI, mUploadToken, new Gson().toJson(upload), imagePath, new OKHttpClientRequest() {
            @Override
            public void responseSuccess(String response) {
                // The success toast is the "message" field of the response.
                ToastUtils.showShort(JSON.parseObject(response).getString("message"));
                registerStatus = REGISTER_STATUS_READY;
            }

            @Override
            public void responseFailure(String error) {
                // 发送失败的考勤存为 Attendance，由 punch 稍后上传
                byte[] image = FileIOUtils.readFile2BytesByStream(imagePath);
                // The stored punch keeps the failure time, an in flag from the current direction,
                // the image as Base64 ("" if the file can't be read), and IApp's last coordinates.
                // syncAttendances later sends this record.
                AttendanceHelper.insertData(new Attendance(null, null, null, TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                        "in".equals(IApp.getInstance().getDirection()), image == null ? "" : Base64Util.encode(image), IApp.longitude, IApp.latitude));
                ToastUtils.showShort("打卡上传失败,已保存待同步!");
                registerStatus = REGISTER_STATUS_READY;
            }
        });
    }


    private void setCurrentTime() {

        // The date and weekday are set once here, so only the time-of-day label updates every
        // second.
        year_month_day.setText(TimeUtil.getTimeYearMonthDay(System.currentTimeMillis()) + "  " + TimeUtil.getTimeWeek(System.currentTimeMillis()));

        // Emits at once and then every second on an io thread, and the ticks are handled on the
        // main thread. The tick value is not used: each tick reads the system clock.
        clockDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Consumer<Long>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The null check covers ticks that arrive when the bound view is gone.
                        if (format_time != null) {
                            format_time.setText(TimeUtil.getTimeHourMinutesSecond(System.currentTimeMillis()));
                        }
                    }
                });

    }

    private void getLocation() {
        // 获取位置管理服务
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 查找到服务信息
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network. With neither enabled, a toast is shown and no location is
        // tracked.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            Log.v("TAG", "定位方式GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Log.v("TAG", "定位方式Network");
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }


        // Without either location permission the method returns quietly, leaving IApp's
        // coordinates as they were.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // 获取上次已知位置
        Location location = locationManager.getLastKnownLocation(locationProvider);
        // A cached fix is stored in IApp and geocoded. With none, updates are asked for at most
        // every 3000 ms and 1 m, and locationListener stores them.
        if (location != null) {

            Log.v("TAG", "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
            IApp.getInstance().longitude = location.getLongitude();
            IApp.getInstance().latitude = location.getLatitude();
            getAddress(location);
        } else {
            // 监视地理位置变化
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        }

    }

    /**
     * Only onLocationChanged acts: it copies each fix into IApp's longitude and latitude, which
     * failed punches save with their record.
     */
    public LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
        }

        // 当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                Log.v("TAG", "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                IApp.getInstance().longitude = location.getLongitude();
                IApp.getInstance().latitude = location.getLatitude();

            }
        }
    };


    // 地址解析
    private List<Address> getAddress(Location location) {
        // Returns at most one address for the location, or null when the location is null or the
        // geocoder throws. The lookup runs on the calling thread.
        List<Address> result = null;
        try {
            if (location != null) {
                Geocoder gc = new Geocoder(this, Locale.getDefault());
                result = gc.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Log.v("TAG", "获取地址信息：" + result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /***
     *
     *   自动更新功能
     */
    private void checkCurrentVersion() {
        // Sends deviceType 5 and the installed version name to findByType. The response fields
        // decide whether to show an update dialog and whether it can be dismissed.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceType", 5);
        map.put("version", AppUtils.getAppVersionName());
        NetWorkUtils.getInstance().createService(NetService.class)
                .getAppVersionInfo("/yzt-api/appVersion/findByType", map, "sign")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<AppVersionModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppVersionModel value) {
                        if (value.getResult() != null) {

                            // The dialog appears only when isUpdate is 1. Any other value, or a
                            // null result, leaves the screen as it is.
                            if (value.getResult().getIsUpdate() == 1) {
                                //当前版本有需要升级的版本，弹出新版本升级提示框，
                                UpdateDialog updateDialog = new UpdateDialog(AttendActivity.this
                                        , R.layout.update_dialog_layout
                                        , new int[]{
                                        R.id.tv_to_upgrade
                                        , R.id.iv_upgrade_close
                                });

                                // isLocalupdate 1 marks a forced update: touching outside does not
                                // close the dialog, and the close button below does nothing.
                                if (value.getResult().getIsLocalupdate() == 1) {
                                    updateDialog.setTouchOutside(false);
                                }

                                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                        // Swallows the back key so the dialog cannot be closed
                                        // with it.
                                        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
                                    }
                                });


                                updateDialog.show();

                                TextView tv_upgrade_title = updateDialog.findViewById(R.id.tv_upgrade_title);

                                tv_upgrade_title.setText("更新");


                                TextView tv_upgrade_content = updateDialog.findViewById(R.id.tv_upgrade_content);

                                // Turns literal backslash-n pairs in the server text into real
                                // line breaks.
                                tv_upgrade_content.setText(value.getResult().getContent().replace("\\n", "\n"));


                                updateDialog.setOnCenterItemClickListener(new UpdateDialog.OnCenterItemClickListener() {
                                    @Override
                                    public void OnCenterItemClick(UpdateDialog dialog, View view) {

                                        switch (view.getId()) {
                                            case R.id.iv_upgrade_close:
                                                // The close button dismisses the dialog only when
                                                // isLocalupdate is 0.
                                                if (value.getResult().getIsLocalupdate() == 0) {
                                                    updateDialog.dismiss();
                                                }
                                                break;
                                            case R.id.tv_to_upgrade:
                                                // Choosing to upgrade hands the download URL to
                                                // UpdateActivity and finishes this screen.
                                                updateDialog.dismiss();
                                                Intent intent = new Intent(AttendActivity.this, UpdateActivity.class);
                                                intent.putExtra("url", value.getResult().getDownloadUrl());
                                                ActivityUtils.startActivity(intent);

                                                finish();

                                            default:
                                                break;
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "version error info = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 同步数据
     */
    @SuppressLint("CheckResult")
    private void syncAttendances() {
        // Sends each stored record with its own request. The loop stops at the first record older
        // than 72 hours and deletes it, so records after it wait for the next punch.
        List<Attendance> attendances = AttendanceHelper.queryAll();

        if (attendances.size() > 0) {

            for (Attendance attendance : attendances) {
                String attendanceTime = attendance.getAttendanceTime();
                long mMillis = TimeUtils.string2Millis(attendanceTime, "yyyy-MM-dd HH:mm:ss");

                long nowTime = System.currentTimeMillis();

                long time = nowTime - mMillis;

                if (time > 259200000) {
                    IApp.getInstance().getDaoSession().getAttendanceDao().delete(attendance);
                    break;
                }

                Map<String, Object> map = new HashMap<>();
                // The keys and value types in this map are the request format of the
                // DeviceUploadAttendanceItem call in startSyncData.
                map.put("IDcardNum", attendance.getIdCardNum());

                // Sends the stored attendanceTime, so the platform gets the time of the punch.
                map.put("AttendanceTime", attendanceTime);

                // AttendanceType is always 4 for records sent from this queue.
                map.put("AttendanceType", 4);
                map.put("IsInAttendance", attendance.getIsInAttendance());
                // The imgPaht field holds the Base64 image text stored by faceAttendanceAction,
                // not a file path.
                map.put("imgBase64", attendance.getImgPaht());
                map.put("Lng",attendance.getLng());
                map.put("Lat",attendance.getLat());
                Log.e(TAG, "Data info = " + JSON.toJSONString(map));
                // Requests are fired without waiting for each other, so toasts and deletions can
                // arrive in any order.
                startSyncData(map,attendance);
            }

        } else {
            ToastUtils.showShort("当前暂无考勤数据同步!");
        }


    }

    private void isNetwork() {
        // Only state 0 runs the sync. The toast for 1 asks for mobile data instead of Wi-Fi, -1
        // reports no network, and any other value does nothing.
        int netWorkState = OkHttpUtil.getNetWorkState(this);
        switch (netWorkState) {
            case -1:

                ToastUtils.showShort("当前无网络,请连上4G流量卡,再同步数据!");
                break;
            case 0:

                 syncAttendances();


                break;
            case 1:
                ToastUtils.showShort("当前网络是wifi,请连上4G流量卡,再同步数据!");
                break;
        }

    }


    @SuppressLint({"CheckResult", "DefaultLocale"})
    private void startSyncData(Map<String, Object> map, Attendance attendance) {
        // Four preference values must all be non-empty. A missing one shows a toast and returns
        // without a request, so the record stays stored for the next punch.
        String projectId = (String) SPUtils.getShare(AttendActivity.this, "1c664a23-b2c4-4c46-9f34-27e86c0fe9b1", "");
        String key = (String) SPUtils.getShare(AttendActivity.this, "98ACAAA08E2EBDAC25FE98BDC0893BA9", "");
        String projectName = (String) SPUtils.getShare(AttendActivity.this, "56731D8875301C13E4BD5589529D5F2B", "");
        String token = (String) SPUtils.getShare(AttendActivity.this, "05356e954b1f243c35894e71b49e11cc", "");

        if (TextUtils.isEmpty(projectId)) {
            ToastUtils.showShort("projectId为空不能进行打卡");
            return;
        }

        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("deviceKey为空不能进行打卡");
            return;
        }

        if (TextUtils.isEmpty(projectName)) {
            ToastUtils.showShort("projectNum为空不能进行打卡");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort("token为空不能进行打卡");
            return;
        }

        // Uses the second NetService and passes the token in two argument positions along with the
        // key, project name, JSON body and project id.
        NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.yzt.NetService.class)
                .attendanceItem("/API/Attendance/DeviceUploadAttendanceItem", token,key,  projectName ,JSON.toJSONString(map), token,projectId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<SystemTimeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SystemTimeModel value) {
                        // A successful response deletes only the record this request carried.
                        ToastUtils.showShort("同步数据成功!");


                        IApp.getInstance().getDaoSession().getAttendanceDao().delete(attendance);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the record is kept. RxJava skips onComplete after onError, so
                        // the unsynced count is not refreshed here.
                        ToastUtils.showShort("请确认是否是内网!");
                        Log.e(TAG, "error = " + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                        // Recounts the stored records with the same 72-hour rule as onResume and
                        // updates the unsynced label after each completed request.
                        List<Attendance> attendances = AttendanceHelper.queryAll();

                        if (attendances.size() > 0) {
                            int index = 0;
                            for (Attendance attendance : attendances) {
                                String attendanceTime = attendance.getAttendanceTime();
                                long mMillis = TimeUtils.string2Millis(attendanceTime, "yyyy-MM-dd HH:mm:ss");

                                long nowTime = System.currentTimeMillis();

                                long time = nowTime - mMillis;

                                if (time > 259200000) {
                                    IApp.getInstance().getDaoSession().getAttendanceDao().delete(attendance);
                                    break;
                                }

                                index +=1;
                            }


                            attendanceTV.setText(index+"条数据未同步");


                        } else {
                            attendanceTV.setText("0条数据未同步");
                        }

                    }
                });

    }


}
