/*
 * Runs a face-recognition attendance screen: each camera preview frame goes through face
 * detection, processing and a liveness check, and once a punch has been armed by the manual
 * button, a live face is matched against the face library. A match above the stored threshold,
 * outside a three-minute cooldown for that person, becomes an attendance record. When the network
 * is up it is uploaded as a picture and then a notice; when it is not, it is written to the local
 * record table. Startup runs in a fixed order: initView registers a layout listener,
 * onGlobalLayout checks permissions, then the engine is activated, the sync service started, the
 * video engine initialized and the camera opened. All these paths share registerStatus: register
 * arms it, registerFace moves it to processing, and the result handlers set it back to done and
 * dismiss mHUD. The screen also syncs unsent local records on request, switches the in/out gate
 * direction and checks for an app update.
 */
package com.sunmi.readidcardemo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.arcface.faceserver.CompareResult;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.db.greendao.PersonInfoDao;
import com.sunmi.readidcardemo.db.greendao.RecordInfoDao;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.model.AppVersionModel;
import com.sunmi.readidcardemo.model.PushResponse;
import com.sunmi.readidcardemo.network.NetService;
import com.sunmi.readidcardemo.network.NetWorkUtils;
import com.sunmi.readidcardemo.network.OKHttpClientRequest;
import com.sunmi.readidcardemo.network.OkHttpUtil;
import com.sunmi.readidcardemo.service.PersonSyncService;
import com.sunmi.readidcardemo.ui.business.BaseActivity;
import com.sunmi.readidcardemo.utils.AndroidScheduler;
import com.sunmi.readidcardemo.utils.AnswerBellFailedManager;
import com.sunmi.readidcardemo.utils.AnswerBellManager;
import com.sunmi.readidcardemo.utils.ConfigUtil;
import com.sunmi.readidcardemo.utils.FileUtils;
import com.sunmi.readidcardemo.utils.SPUtils;
import com.sunmi.readidcardemo.utils.camera.CameraHelper;
import com.sunmi.readidcardemo.utils.camera.CameraListener;
import com.sunmi.readidcardemo.widget.UpdateDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.uitl.ImageRotateUtil;

public class ArcFaceActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    public static final String TAG = "ArcFaceActivity";
    /**
     * Filled in onCameraOpened and null before that; its width and height describe each NV21 frame
     * handed to the engine and to saveCurrentPreView, so they must match the buffers the camera
     * delivers.
     */
    private Camera.Size previewSize;
    /**
     * Camera id given to the builder; the front-facing constant is used only if this is null.
     */
    private Integer rgbCameraId = 0;
    /**
     * Result of the last FaceEngine init or unInit call: -1 before any init, 0 after a successful
     * one. unInitEngine releases the engine only while this is 0.
     */
    private int faceVideoEngineCOde = -1;
    /**
     * Video-mode engine that onPreview uses for detection, processing and liveness, and that
     * registerFace uses for feature extraction.
     */
    private FaceEngine faceVideoEngine;

    private CameraHelper cameraHelper;
    /**
     * Mask handed to process() for each frame that has faces; getLiveness later reads what that
     * call computed.
     */
    private int processMask = 184;
    /**
     * Punch state machine: DONE means idle, READY means register() has armed the next frame,
     * PROCESSING means registerFace is comparing a face. Starting at DONE keeps frames from
     * triggering a punch until the button is pressed.
     */
    private static final int REGISTER_STATUS_READY = 0;
    private static final int REGISTER_STATUS_PROCESSING = 1;
    private static final int REGISTER_STATUS_DONE = 2;
    private int registerStatus = REGISTER_STATUS_DONE;
    /**
     * Cleared when an armed frame finds no face. While it is false, a new armed attempt is not
     * failed by face-less frames and stays READY until a face shows up; any frame whose faces pass
     * process() sets it back to true.
     */
    private boolean faceSeen = true;
    @BindView(R.id.texture_preview)
    TextureView previewView;
    /**
     * Shows how many local records still have PushRecord 0; tapping it opens AttendanceActivity,
     * and its view handler runs the delayed dismissal of the record popup.
     */
    @BindView(R.id.attendanceTV)
    TextView attendanceTV;
    @BindView(R.id.projectId)
    TextView projectId;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.comeIn)
    TextView comeIn;
    @BindView(R.id.comeOut)
    TextView comeOut;
    @BindView(R.id.orNo)
    TextView orNo;
    /**
     * Success sound, played for three seconds after a recorded punch and released in onDestroy.
     */
    private AnswerBellManager mBellManager;
    /**
     * Failure sound, played for three seconds when matching, upload or push fails, and released in
     * onDestroy.
     */
    private AnswerBellFailedManager bellFailedManager;
    @BindView(R.id.constraintLayout)
    FrameLayout constraintLayout;
    @BindView(R.id.year_month_day)
    TextView year_month_day;
    @BindView(R.id.format_time)
    TextView format_time;

    @Override
    protected int getContentView() {
        return R.layout.activity_arc_face;
    }

    /**
     * Request code that ties the permission result back to this request; afterRequestPermission
     * ignores any other code.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    /**
     * All three must be granted before the engine and camera are started.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true when there is nothing to check. The &= keeps checking each permission, but one
     * denial makes the result false; for example, camera granted and storage denied gives false.
     */
    protected boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * Runs the startup sequence only for ACTION_REQUEST_PERMISSIONS and only when every result was
     * granted. On denial the toast is the sole outcome, so the camera stays closed and
     * cameraHelper remains null.
     */
    void afterRequestPermission(int requestCode, boolean isAllGranted) {
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            if (isAllGranted) {
                // Activation comes first, and the engine is initialized before initCamera, because
                // camera frames call straight into faceVideoEngine.
                IApp.getInstance().activeEngine();
                //启动数据同步的守护进程的服务
                Intent intent = new Intent(this, PersonSyncService.class);
                startService(intent);
                initVideoEngine();
                initCamera();
            } else {
                Toast.makeText(this, "请先申请权限!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Folds grantResults into one flag. An empty array, which the platform can deliver when the
     * request is interrupted, leaves the flag true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
        }
        afterRequestPermission(requestCode, isAllGranted);
    }

    /**
     * Runs once the preview view is laid out, which initCamera needs for its measured size.
     * Removing the listener first keeps later layout passes from repeating the startup.
     */
    @Override
    public void onGlobalLayout() {
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
        } else {
            // Skips startup when the camera already exists; the sequence matches
            // afterRequestPermission.
            if (cameraHelper == null) {
                IApp.getInstance().activeEngine();
                //启动数据同步的守护进程的服务
                Intent intent = new Intent(this, PersonSyncService.class);
                startService(intent);
                initVideoEngine();
                initCamera();
            }
        }
    }

    /**
     * Does not call the superclass, so this activity writes nothing into the saved-state bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Sets up the full-screen kiosk window and the gate-direction buttons, then hands the rest of
     * startup to onGlobalLayout through the layout listener. The two direction branches set the
     * same device-number text and differ only in which button gets the selected shape.
     */
    @Override
    public void initView() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏底部的虚拟按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //全屏展示
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly
            // before it hides again.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }
        // Locks the current orientation, so the display rotation that initCamera reads once stays
        // current.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        BarUtils.setStatusBarVisibility(this, false); //设置成全屏模式，隐藏顶部状态
        // Camera start waits for this listener, because previewView has no measured size yet.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Stored direction, "in" when nothing is saved; IApp then holds the value that the click
        // handlers and the record builders read.
        String direction = (String) SPUtils.getShare(this, "ZD_DIRECTION_LOCAL", "in");
        IApp.getInstance().setDirection(direction);
        if (IApp.getInstance().getDirection().equals("in")) {
            comeIn.setBackground(getDrawable(R.drawable.in_attend_shape));
            comeOut.setBackground(getDrawable(R.drawable.out_unselect_shape));
            String text = getString(R.string.device_num) + IApp.getInstance().getDeviceId_2();
            orNo.setText(text);
        } else {
            comeIn.setBackground(getDrawable(R.drawable.out_unselect_shape));
            comeOut.setBackground(getDrawable(R.drawable.in_attend_shape));
            String text = getString(R.string.device_num) + IApp.getInstance().getDeviceId_2();
            orNo.setText(text);
        }
        mBellManager = new AnswerBellManager(ArcFaceActivity.this);
        bellFailedManager = new AnswerBellFailedManager(ArcFaceActivity.this);
    }

    /**
     * Counts records with PushRecord 0, the same filter the sync button sends, then starts the
     * update check.
     */
    @Override
    protected void initData() {
        List<RecordInfo> recordInfoList = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
        attendanceTV.setText(recordInfoList.size() + getString(R.string.data_sync));
        checkCurrentVersion();
    }

    /**
     * ButterKnife binds these ids to this handler. The gate buttons act only when they change the
     * direction, so tapping the side already selected does nothing.
     */
    @OnClick({R.id.switch_camera, R.id.personRegister, R.id.punch, R.id.punchButton, R.id.attendanceTV, R.id.comeIn, R.id.comeOut})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_camera: //切换摄像头
                // cameraHelper exists only after startup has run in onGlobalLayout or
                // afterRequestPermission.
                cameraHelper.switchCamera();
                break;
            case R.id.personRegister: //注册
                startActivity(new Intent(this, PersonListActivity.class));
                break;
            case R.id.punch: //同步离线数据至服务端
                isNetwork();
                break;
            case R.id.punchButton: //手动打卡
                // Only arms the next frame; the comparison itself starts from onPreview.
                register();
                break;
            case R.id.attendanceTV:
                startActivity(new Intent(this, AttendanceActivity.class));
                break;
            case R.id.comeIn:
                if (IApp.getInstance().getDirection().equals("out")) {
                    IApp.getInstance().setDirection("in");
                    comeIn.setBackground(getDrawable(R.drawable.in_attend_shape));
                    comeOut.setBackground(getDrawable(R.drawable.out_unselect_shape));
                    String str = getString(R.string.device_num) + IApp.getInstance().getDeviceId_2();
                    orNo.setText(str);
                }
                break;
            case R.id.comeOut:
                if (IApp.getInstance().getDirection().equals("in")) {
                    IApp.getInstance().setDirection("out");
                    comeIn.setBackground(getDrawable(R.drawable.out_unselect_shape));
                    comeOut.setBackground(getDrawable(R.drawable.in_attend_shape));
                    String str = getString(R.string.device_num) + IApp.getInstance().getDeviceId_2();
                    orNo.setText(str);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Arms a punch: shows the progress HUD and sets READY, so the next frame with a live face goes
     * to registerFace. Online, a press while READY or PROCESSING is ignored. Offline, the status
     * is forced to DONE first, so each press re-arms; for example, PROCESSING becomes DONE and
     * then READY.
     */
    public void register() {
        if (!OkHttpUtil.isNetWorkAvailable()) {
            registerStatus = REGISTER_STATUS_DONE;
        }
        if (registerStatus == REGISTER_STATUS_DONE) {
            mHUD.show();
            registerStatus = REGISTER_STATUS_READY;
        }
    }

    /**
     * Initializes faceVideoEngine in video mode, after first storing the orientation priority
     * through ConfigUtil and reading it back for init. A retry after the activation code builds a
     * fresh FaceEngine and overwrites both the field and faceVideoEngineCOde.
     */
    private void initVideoEngine() {
        ConfigUtil.setFtOrient(this, DetectFaceOrientPriority.ASF_OP_ALL_OUT);
        faceVideoEngine = new FaceEngine();
        faceVideoEngineCOde = faceVideoEngine.init(this, DetectMode.ASF_DETECT_MODE_VIDEO,
                ConfigUtil.getFtOrient(this), 16, 20, 189);
        Log.i(TAG, "faceVideoEngineCOde initEngine:  init: " + faceVideoEngineCOde);
        if (faceVideoEngineCOde == 0) {
            Log.i(TAG, "faceVideoEngineCOde initEngine:  init success ");
        }
        // 引擎未激活或已过期时重新激活后再初始化
        if (faceVideoEngineCOde == 90115) {
            IApp.getInstance().activeEngine();
            initVideoEngine();
        }
    }

    /**
     * Releases the engine only if init succeeded; the unInit result replaces the stored code.
     */
    private void unInitEngine() {
        if (faceVideoEngineCOde == 0) {
            faceVideoEngineCOde = faceVideoEngine.unInit();
            Log.i(TAG, "unInitEngine: " + faceVideoEngineCOde);
        }
    }

    /**
     * Builds the camera with a listener that feeds each preview frame through detection,
     * processing and liveness. The preview size comes from previewView's measured size and the
     * rotation from the current display, so this runs only after layout.
     */
    private void initCamera() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                Log.i(TAG, "onCameraOpened: " + cameraId + "  " + displayOrientation + " " + isMirror);
                // Must be set before frames are handled, since onPreview, registerFace and
                // saveCurrentPreView read its width and height.
                previewSize = camera.getParameters().getPreviewSize();
            }

            // Runs for each frame whether or not a punch is armed; only results seen while
            // registerStatus is READY touch the HUD, the status or the toasts.
            @Override
            public void onPreview(byte[] nv21, Camera camera) {
                List<FaceInfo> faceInfoList = new ArrayList<>();
                // Fills faceInfoList; a non-zero code is handled like a frame without faces by the
                // else branch below.
                int code = faceVideoEngine.detectFaces(nv21, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList);
                if (code == 0 && faceInfoList.size() > 0) {
                    // Processes the faces just found with processMask; getLiveness below reads the
                    // results of this call, so it has to come first.
                    code = faceVideoEngine.process(nv21, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, faceInfoList, processMask);
                    if (code != 0) {
                        // A failure ends an armed attempt with a toast showing the error code;
                        // unarmed frames just drop it.
                        if (registerStatus == REGISTER_STATUS_READY) {
                            ToastUtils.showShort("code:" + code);
                            mHUD.dismiss();
                            registerStatus = REGISTER_STATUS_DONE;
                        }
                        return;
                    }

                    //活体检查在这里进行
                    faceSeen = true;
                    List<LivenessInfo> livenessInfoList = new ArrayList<>();
                    int live = faceVideoEngine.getLiveness(livenessInfoList);
                    // registerFace hands the bytes to a background task, so it gets its own copy
                    // instead of the camera's buffer.
                    byte[] nv21Copy = nv21.clone();
                    // Only the first face's liveness decides, and only a value of 1 passes the
                    // frame on; registerFace still does nothing unless the status is READY.
                    if (live == 0 && livenessInfoList.get(0).getLiveness() == 1) {
                        registerFace(nv21Copy, faceInfoList);
                    }
                    // If registerFace took the frame, the status is already PROCESSING and this is
                    // skipped. Still READY here means the liveness check did not pass, so the
                    // attempt ends with the photo-or-video warning.
                    if (registerStatus == REGISTER_STATUS_READY && faceSeen) {
                        registerStatus = REGISTER_STATUS_DONE;
                        mHUD.dismiss();
                        ToastUtils.showShort("请勿使用照片,或者视频!");
                    }


                } else { //未采集到人脸 在这里提前做返回
                    // Ends an armed attempt on a face-less frame only while faceSeen is true;
                    // clearing it makes the next armed attempt wait for a face instead.
                    if (registerStatus == REGISTER_STATUS_READY && faceSeen) {
                        faceSeen = false;
                        mHUD.dismiss();
                        registerStatus = REGISTER_STATUS_DONE;
                        Log.i(TAG, "look at current onPreview status ... ");
                        ToastUtils.showShort("未检测到人脸!");
                    }

                }
            }

            @Override
            public void onCameraClosed() {
                Log.i(TAG, "onCameraClosed: ");
            }

            @Override
            public void onCameraError(Exception e) {
                Log.i(TAG, "onCameraError: " + e.getMessage());
            }

            @Override
            public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
                Log.i(TAG, "onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
            }
        };
        // Inputs are the measured preview size, the current display rotation, the camera id and no
        // mirroring; the listener above receives the frames.
        cameraHelper = new CameraHelper.Builder()
                .previewViewSize(new Point(previewView.getMeasuredWidth(), previewView.getMeasuredHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(rgbCameraId != null ? rgbCameraId : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewView)
                .cameraListener(cameraListener)
                .build();
        cameraHelper.init();
        cameraHelper.start();
    }


    /**
     * Stops the camera before the engine is released, since onPreview calls into faceVideoEngine;
     * the sound players are released after the superclass call.
     */
    @Override
    protected void onDestroy() {
        if (cameraHelper != null) {
            cameraHelper.stop();
            cameraHelper.release();
            cameraHelper = null;
        }
        unInitEngine();
        super.onDestroy();
        if (mBellManager != null) {
            mBellManager.release();
            mBellManager = null;
        }
        if (bellFailedManager != null) {
            bellFailedManager.release();
            bellFailedManager = null;
        }
    }

    /**
     * 比对人脸并打卡
     */
    private void registerFace(final byte[] nv21, final List<FaceInfo> facesToRegister) {
        // Runs only when armed and given faces; switching to PROCESSING at once keeps later frames
        // from starting a second comparison. The work runs on a computation thread and the results
        // arrive on the main thread.
        if (registerStatus == REGISTER_STATUS_READY && facesToRegister != null && facesToRegister.size() > 0) {
            registerStatus = REGISTER_STATUS_PROCESSING;
            Observable.create(new ObservableOnSubscribe<PersonInfo>() {

                @Override
                public void subscribe(@NonNull ObservableEmitter<PersonInfo> emitter) throws Exception {
                    // One FaceFeature is reused, so each loop pass overwrites the previous face's
                    // feature. Each face in the list goes through the loop, so one frame can emit
                    // more than one result.
                    FaceFeature faceFeature = new FaceFeature();
                    for (int i = 0; i < facesToRegister.size(); i++) {
                        //提取人脸特征
                        int code = faceVideoEngine.extractFaceFeature(nv21, previewSize.width, previewSize.height, FaceEngine.CP_PAF_NV21, facesToRegister.get(i), faceFeature);
                        // A failed extraction ends the attempt, but the loop goes on to the next
                        // face.
                        if (code != 0) {
                            mHUD.dismiss();
                            registerStatus = REGISTER_STATUS_DONE;
                            Log.i(TAG, "failed = " + code);
                        } else {
                            //数据库的人脸库的数据为空 直接提示 返回
                            if (FaceServer.getInstance().getFaceRegisterInfoList(ArcFaceActivity.this).size() == 0) {
                                // Empty library: each stored PersonInfo is passed to
                                // FaceServer.handlePerson, then the attempt ends with the failure
                                // bell and a toast asking for a network sync. The return leaves
                                // any remaining faces unchecked.
                                mHUD.dismiss();
                                registerStatus = REGISTER_STATUS_DONE;
                                List<PersonInfo> list = IApp.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().list();
                                for (PersonInfo personInfo : list) {
                                    FaceServer.getInstance().handlePerson(personInfo);
                                }
                                bellFailedManager.startPlay(ArcFaceActivity.this);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bellFailedManager.stopPlay();
                                    }
                                }, 3000);
                                ToastUtils.showLong("人脸库数据为0,请联网同步人脸数据!");
                                return;
                            }
                            //比对获取相似度
                            Integer localValue = (Integer) SPUtils.getShare(ArcFaceActivity.this, "ZD_VERIFY_LOCAL", 70);
                            Log.e(TAG, "localValue = " + localValue);
                            // The threshold is stored as a whole percentage, default 70, and
                            // scaled to a fraction, so 70 becomes 0.70.
                            double similar = localValue * 0.01;
                            Log.e(TAG, "similar = " + similar);
                            //获取比对结果
                            CompareResult compareResult = FaceServer.getInstance().getTopOfFaceLib(faceFeature);
                            //判断相似值
                            Log.e(TAG, "current compare float = " + compareResult.getSimilar());
                            // The top library match's user name is the person id looked up here.
                            // The test is strictly greater: with 0.70, a score of 0.72 passes and
                            // 0.70 does not.
                            if (compareResult.getSimilar() > similar) {
                                List<PersonInfo> personInfoList = IApp.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().where(PersonInfoDao.Properties.PersonId.eq(compareResult.getUserName())).build().list();
                                if (personInfoList == null || personInfoList.size() <= 0) {
                                    // RxJava takes no null item, so a person without an id stands
                                    // for a face that is not in the library.
                                    emitter.onNext(new PersonInfo());
                                } else {
                                    // The cooldown is measured against this person's newest
                                    // record, so other persons are not held back. RegTime is
                                    // stored as "yyyy-MM-dd HH:mm:ss", which sorts the same as
                                    // text and as time, so ordering by it is chronological.
                                    List<RecordInfo> list = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PersonId.eq(compareResult.getUserName())).orderDesc(RecordInfoDao.Properties.RegTime).list();
                                    //取出最后一条记录
                                    //获取最后一条信息 创建时间
                                    if (list != null && list.size() > 0) {
                                        // Newest record for this person, since the list is ordered
                                        // newest first.
                                        RecordInfo recordInfo = list.get(0);
                                        long date = TimeUtils.string2Millis(recordInfo.getRegTime());
                                        long currentTime = System.currentTimeMillis();
                                        long diffTime = currentTime - date;
                                        // Cooldown of 3 * 60 * 1000 = 180000 ms. Example: last
                                        // punch at 10:00:00 and now 10:02:30 gives 150000, so it
                                        // is refused; now 10:03:01 gives 181000, so it is
                                        // accepted.
                                        if (diffTime > 3 * 60 * 1000) {
                                            // The current frame is saved to a file, and its path
                                            // goes into FacePictureX2 of the in-memory PersonInfo,
                                            // which uploadRecord sends and the local record
                                            // copies.
                                            String currentFaceUrl = saveCurrentPreView(nv21);
                                            personInfoList.get(0).setFacePictureX2(currentFaceUrl);
                                            emitter.onNext(personInfoList.get(0));
                                        } else {
                                            // The refusal runs on the UI thread and completes the
                                            // stream, so the observer's onComplete resets the
                                            // state as well.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mHUD.dismiss();
                                                    registerStatus = REGISTER_STATUS_DONE;
                                                    ToastUtils.showLong("请勿频繁打卡,3分钟后再尝试!");
                                                    emitter.onComplete();
                                                }
                                            });
                                        }
                                    } else {
                                        // No earlier record for this person, so no cooldown
                                        // applies.
                                        String currentFaceUrl = saveCurrentPreView(nv21);
                                        personInfoList.get(0).setFacePictureX2(currentFaceUrl);
                                        emitter.onNext(personInfoList.get(0));
                                    }
                                }
                            } else {
                                // Below threshold: the failure bell plays for three seconds, and
                                // the toast then depends on the score.
                                bellFailedManager.startPlay(ArcFaceActivity.this);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bellFailedManager.stopPlay();
                                    }
                                }, 3000);
                                // The exact scores 0.01f and 0.011f each get a dedicated message;
                                // any other low score gets the lighting hint.
                                if (compareResult.getSimilar() == 0.01f) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showLong("请先退出应用清除进程,重新进入应用初始化数据!");
                                            emitter.onComplete();
                                        }
                                    });

                                } else if (compareResult.getSimilar() == 0.011f) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort("人脸特征未检测到,请从新拍摄!");
                                            emitter.onComplete();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort("相似度过低,请靠近光线较好的地方");
                                            emitter.onComplete();
                                        }
                                    });
                                }
                                // Set right after the toasts are posted, on the computation
                                // thread; the posted runnables complete the stream later.
                                mHUD.dismiss();
                                registerStatus = REGISTER_STATUS_DONE;
                            }
                        }
                    }
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidScheduler.mainThread()).subscribe(new Observer<PersonInfo>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                // An empty PersonInfo from the subscribe block means the best match has no stored
                // person. Otherwise the punch is uploaded when online, or stored locally with
                // PushRecord 0 for the sync button.
                @Override
                public void onNext(PersonInfo personInfo) {
                    if (personInfo.getPersonId() == null) {
                        mHUD.dismiss();
                        registerStatus = REGISTER_STATUS_DONE;
                        //提示人脸库没有该人注册信息
                        ToastUtils.showShort("人脸库不存在该人脸!");

                    } else {
                        //人脸库有该人的脸部信息
                        if (OkHttpUtil.isNetWorkAvailable()) {
                            // Only starts the two-step upload; the reset at the end of this method
                            // runs before the server answers.
                            uploadRecord(personInfo);
                        } else {
                            //没有网络的情况 把数据存到本地数据库
                            List<RecordInfo> recordInfoList = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().orderAsc(RecordInfoDao.Properties.RegTime).build().list();
                            // All local records are loaded oldest first, and the table is capped
                            // at 100000 rows. At the cap, row 0, the oldest, is reused in place,
                            // so the count stays at 100000; below it, a new row is inserted.
                            if (recordInfoList.size() >= 100000) {
                                //覆盖第0条数据 最老的一条数据
                                RecordInfo r_Info = recordInfoList.get(0);
                                r_Info.setPersonId(personInfo.getPersonId());
                                r_Info.setCmd(personInfo.getCmd());
                                r_Info.setExpireTime(personInfo.getExpireTime());
                                r_Info.setFacePicture(personInfo.getFacePicture());
                                r_Info.setFacePictureX1(personInfo.getFacePictureX1());
                                r_Info.setFacePictureX2(personInfo.getFacePictureX2());
                                r_Info.setIcCard(personInfo.getIcCard());
                                r_Info.setIdCard(personInfo.getIdCard());
                                r_Info.setName(personInfo.getName());
                                r_Info.setPassPeriod(personInfo.getPassPeriod());
                                r_Info.setStartTime(personInfo.getStartTime());
                                r_Info.setType(personInfo.getType());
                                r_Info.setPushRecord(0);
                                r_Info.setRecordType("face");
                                // This pattern is what the cooldown parses and what the RegTime
                                // ordering depends on.
                                r_Info.setRegTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                r_Info.setGateDirection(IApp.getInstance().getDirection());
                                // update keeps the reused row's key; only its contents change.
                                IApp.getInstance().getDaoSession().getRecordInfoDao().update(r_Info);
                                mHUD.dismiss();

                                mBellManager.startPlay(ArcFaceActivity.this);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBellManager.stopPlay();
                                    }
                                }, 3000);

                                // Recounted after the write, so the label includes this new
                                // unsynced record.
                                List<RecordInfo> list = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
                                attendanceTV.setText(list.size() + "条数据未同步");
                                // Shows the saved frame, name, id, id card and time for three
                                // seconds; the delayed runnable dismisses it and sets DONE again.
                                RecordInfoFragment fragment = RecordInfoFragment.newInstance(personInfo.getFacePictureX2(), personInfo.getName(), personInfo.getPersonId(), personInfo.getIdCard(), r_Info.getRegTime());
                                fragment.show(getSupportFragmentManager(), "record");
                                // Uses the label view's handler, so the dismissal runs on the main
                                // thread.
                                attendanceTV.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.dismiss();
                                        registerStatus = REGISTER_STATUS_DONE;
                                    }
                                }, 3000);
                            } else {
                                RecordInfo recordInfo = new RecordInfo();
                                recordInfo.setPersonId(personInfo.getPersonId());
                                recordInfo.setCmd(personInfo.getCmd());
                                recordInfo.setExpireTime(personInfo.getExpireTime());
                                recordInfo.setFacePicture(personInfo.getFacePicture());
                                recordInfo.setFacePictureX1(personInfo.getFacePictureX1());
                                recordInfo.setFacePictureX2(personInfo.getFacePictureX2());
                                recordInfo.setIcCard(personInfo.getIcCard());
                                recordInfo.setIdCard(personInfo.getIdCard());
                                recordInfo.setName(personInfo.getName());
                                recordInfo.setPassPeriod(personInfo.getPassPeriod());
                                recordInfo.setStartTime(personInfo.getStartTime());
                                recordInfo.setType(personInfo.getType());
                                recordInfo.setPushRecord(0);
                                recordInfo.setRecordType("face");
                                recordInfo.setRegTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                recordInfo.setGateDirection(IApp.getInstance().getDirection());
                                // insert returns the new row id, and a positive id counts as
                                // stored.
                                long insert = IApp.getInstance().getDaoSession().getRecordInfoDao().insert(recordInfo);
                                if (insert > 0) {
                                    mHUD.dismiss();
                                    mBellManager.startPlay(ArcFaceActivity.this);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBellManager.stopPlay();
                                        }
                                    }, 3000);
                                    List<RecordInfo> list = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
                                    attendanceTV.setText(list.size() + "条数据未同步");
                                    RecordInfoFragment fragment = RecordInfoFragment.newInstance(personInfo.getFacePictureX2(), personInfo.getName(), personInfo.getPersonId(), personInfo.getIdCard(), recordInfo.getRegTime());
                                    fragment.show(getSupportFragmentManager(), "record");
                                    attendanceTV.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            fragment.dismiss();
                                            registerStatus = REGISTER_STATUS_DONE;
                                        }
                                    }, 3000);
                                } else {
                                    // A failed insert only changes the label text.
                                    attendanceTV.setText("0条数据未同步");
                                }
                            }
                        }
                    }
                    // Reached after each branch above, the online one included, so the status is
                    // DONE again before any upload or push finishes.
                    mHUD.dismiss();
                    registerStatus = REGISTER_STATUS_DONE;
                }

                // An exception thrown in the subscribe block lands here and ends the attempt with
                // its message.
                @Override
                public void onError(Throwable throwable) {
                    mHUD.dismiss();
                    registerStatus = REGISTER_STATUS_DONE;
                    ToastUtils.showShort("出现错误:" + throwable.getMessage());

                }

                @Override
                public void onComplete() {
                    mHUD.dismiss();
                    registerStatus = REGISTER_STATUS_DONE;
                }
            });

        }
    }

    /**
     * Turns an NV21 frame into an upright picture file and returns its path. It returns an empty
     * string when the frame is empty, when previewView is null or when the write fails.
     */
    private String saveCurrentPreView(byte[] nv21) {
        if (nv21 == null || nv21.length == 0) {
            return "";
        }
        if (previewView != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The frame bytes must match previewSize, because the YuvImage is built with its width
            // and height.
            YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, previewSize.width, previewSize.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The full frame is compressed to JPEG at quality 100, then decoded at half size in
            // RGB_565; a 1280x720 frame becomes a 640x360 bitmap.
            yuvImage.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 100, baos);
            byte[] rawImage = baos.toByteArray();
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = 2;
            options1.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options1);
            // The front camera rotates by 360 minus displayOrientation and any other camera by
            // displayOrientation: with 90, a front image turns 270 degrees and any other turns 90.
            if (cameraHelper.mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                bitmap = ImageRotateUtil.of().rotateBitmapByDegree(bitmap, 360 - cameraHelper.displayOrientation);
            } else {
                bitmap = ImageRotateUtil.of().rotateBitmapByDegree(bitmap, cameraHelper.displayOrientation);
            }
            // File name is the current time in milliseconds, placed in the face folder.
            return saveToLocal(bitmap, "face", System.currentTimeMillis() + ".jpg");
        }
        return "";
    }

    /**
     * Any existing file at the path is deleted first. The bitmap is always recycled, so callers
     * must not use it afterwards. A failed write returns an empty string instead of the path.
     */
    private String saveToLocal(Bitmap bitmap, String folder, String pictureName) {
        String filePath = FileUtils.getOutputFile(this, folder, pictureName);
        File dirFile = new File(filePath);
        if (dirFile.exists()) {
            dirFile.delete();
        }
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            try {
                fos = new FileOutputStream(dirFile);
                // compress returns false when encoding fails; saved then stays false and the
                // method returns an empty string.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (saved) {
                    fos.flush();
                    fos.close();
                }
            } finally {
                // After a successful write this closes the stream a second time; closing an
                // already closed FileOutputStream does nothing.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Reached when the inner block throws, for example when the file cannot be opened. The
            // inner finally has already run, so this close and recycle repeat steps that do
            // nothing the second time.
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            bitmap.recycle();
        }
        return saved ? filePath : "";
    }

    /**
     * First step of an online punch: uploads the saved frame with the person id and time, and on a
     * true success flag passes the server's regPicture to pushRecord. Each failure branch
     * dismisses the HUD, resets the status and plays the failure bell.
     */
    private void uploadRecord(final PersonInfo personInfo) {
        //上传考勤图片
        final String regTime = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
        // regTime is taken once, so the picture upload, the pushed notice and the local copy all
        // carry the same time.
        OkHttpUtil.getInstance().uploadAndAttendance(personInfo.getPersonId(), regTime, Constant.BASE_URL() + "/record/picture", personInfo.getFacePictureX2(), new OKHttpClientRequest() {
            @Override
            public void responseSuccess(String response) {
                // The reply is read as a JSON map; only its success flag and regPicture are used.
                HashMap parse = JSON.parseObject(response, HashMap.class);
                if (parse != null) {
                    Boolean success = (Boolean) parse.get("success");
                    if (success) {
                        String regPicture = (String) parse.get("regPicture");
                        pushRecord(personInfo, regPicture, regTime);
                    } else {
                        mHUD.dismiss();
                        registerStatus = REGISTER_STATUS_DONE;
                        ToastUtils.showShort("上传失败,请重新上传!");
                        bellFailedManager.startPlay(ArcFaceActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bellFailedManager.stopPlay();
                            }
                        }, 3000);
                    }
                } else {
                    mHUD.dismiss();
                    registerStatus = REGISTER_STATUS_DONE;
                    ToastUtils.showShort("上传失败!");
                    bellFailedManager.startPlay(ArcFaceActivity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bellFailedManager.stopPlay();
                        }
                    }, 3000);
                }
            }

            @Override
            public void responseFailure(String error) {
                bellFailedManager.startPlay(ArcFaceActivity.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bellFailedManager.stopPlay();
                    }
                }, 3000);
                ToastUtils.showShort("考勤图片上传失败!");
                mHUD.dismiss();
                registerStatus = REGISTER_STATUS_DONE;
            }
        });
    }

    /**
     * Second step of an online punch: posts a one-entry record list with the device serial and the
     * picture reference the upload returned. On success the punch is kept locally as already
     * pushed, followed by the success bell and the record popup.
     */
    private void pushRecord(final PersonInfo personInfo, final String regPicture, final String regTime) {
        List<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> temp = new HashMap<>();
        temp.put("id", personInfo.getPersonId()); //PersonId
        temp.put("name", personInfo.getName());
        temp.put("regTime", regTime);
        temp.put("gateDirection", IApp.getInstance().getDirection()); //门禁方向
        temp.put("regType", "face");
        temp.put("regPicture", regPicture); //考勤图片
        data.add(temp);
        Map<String, Object> map = new HashMap<>();
        map.put("sn", IApp.getInstance().getDeviceId_2());
        map.put("data", data);
        // The request runs on an IO thread and the observer on the main thread.
        NetWorkUtils.getInstance()
                .createService(NetService.class)
                .postPushServer("/record/notice", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<PushResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PushResponse pushResponse) {
                        if (pushResponse.isSuccess()) {
                            // haveNetworkRecord stores this punch with PushRecord 1, so the sync
                            // button and the unsynced count skip it.
                            mHUD.dismiss();
                            //打卡成功了
                            //服务端存储成功后 把考勤记录也要存到本地数据库
                            haveNetworkRecord(personInfo, regTime);

                            mBellManager.startPlay(ArcFaceActivity.this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBellManager.stopPlay();
                                }
                            }, 3000);

                            RecordInfoFragment fragment = RecordInfoFragment.newInstance(personInfo.getFacePictureX2(), personInfo.getName(), personInfo.getPersonId(), personInfo.getIdCard(), regTime);
                            fragment.show(getSupportFragmentManager(), "record");
                            // The status is set to DONE at once below and again when the popup
                            // closes after three seconds.
                            attendanceTV.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    registerStatus = REGISTER_STATUS_DONE;
                                    fragment.dismiss();
                                }
                            }, 3000);
                            registerStatus = REGISTER_STATUS_DONE;

                        } else {
                            mHUD.dismiss();
                            bellFailedManager.startPlay(ArcFaceActivity.this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bellFailedManager.stopPlay();
                                }
                            }, 3000);
                            registerStatus = REGISTER_STATUS_DONE;
                            ToastUtils.showShort("打卡上传失败!");
                        }
                    }

                    // A network or parse error is shown as a long toast with its message and ends
                    // the attempt with the failure bell.
                    @Override
                    public void onError(Throwable e) {
                        mHUD.dismiss();
                        registerStatus = REGISTER_STATUS_DONE;
                        Log.e(TAG, "error message = " + e.getMessage());
                        ToastUtils.showLong(e.getMessage());
                        bellFailedManager.startPlay(ArcFaceActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bellFailedManager.stopPlay();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sync starts only when OkHttpUtil reports a network.
     */
    private void isNetwork() {
        if (OkHttpUtil.isNetWorkAvailable()) {
            statisticsRecord(); //统计所有没同步的考勤数据
        } else {
            ToastUtils.showLong("当前无网络,无法上传考勤数据");
        }
    }

    /**
     * Starts one upload per unsynced record at once, without waiting for any of them to finish; an
     * empty list only shows a toast.
     */
    private void statisticsRecord() {
        List<RecordInfo> list = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecordInfo recordInfo = list.get(i);
                startSyncData(recordInfo);
            }
        } else {
            ToastUtils.showShort("当前暂无考勤数据同步!");
        }
    }

    /**
     * Same two-step upload as a live punch, but it uses the record's own stored time and picture
     * path, so the server gets the original punch time. It does not touch registerStatus.
     */
    private void startSyncData(final RecordInfo recordInfo) {
        mHUD.show();
        OkHttpUtil.getInstance().uploadAndAttendance(recordInfo.getPersonId(), recordInfo.getRegTime(), Constant.BASE_URL() + "/record/picture", recordInfo.getFacePictureX2(), new OKHttpClientRequest() {
            @Override
            public void responseSuccess(String response) {
                HashMap parse = JSON.parseObject(response, HashMap.class);
                if (parse != null) {
                    Boolean success = (Boolean) parse.get("success");
                    if (success) {
                        String regPicture = (String) parse.get("regPicture");
                        pushLocalRecord(recordInfo, regPicture);
                    } else {
                        mHUD.dismiss();
                        ToastUtils.showShort("本地上传失败,请重新上传!");
                    }
                } else {
                    mHUD.dismiss();
                    ToastUtils.showShort("本地上传失败!");
                }
            }

            @Override
            public void responseFailure(String error) {
                mHUD.dismiss();
                Log.e(TAG, "pic is error = " + error);
                ToastUtils.showShort("本地考勤图片上传失败!");
            }
        });
    }

    /**
     * Sends the record's stored gate direction rather than the current one. Only a success marks
     * it PushRecord 1 and saves it; a failure leaves it at 0, so the next sync sends it again.
     */
    private void pushLocalRecord(final RecordInfo recordInfo, final String regPicture) {
        List<HashMap<String, String>> data = new ArrayList<>();
        HashMap<String, String> temp = new HashMap<>();
        temp.put("id", recordInfo.getPersonId()); //PersonId
        temp.put("name", recordInfo.getName());
        temp.put("regTime", recordInfo.getRegTime());
        temp.put("gateDirection", recordInfo.getGateDirection()); //门禁方向
        temp.put("regType", "face");
        temp.put("regPicture", regPicture); //考勤图片
        data.add(temp);
        Map<String, Object> map = new HashMap<>();
        map.put("sn", IApp.getInstance().getDeviceId_2());
        map.put("data", data);

        NetWorkUtils.getInstance()
                .createService(NetService.class)
                .postPushServer("/record/notice", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<PushResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PushResponse pushResponse) {
                        if (pushResponse.isSuccess()) {
                            mHUD.dismiss();
                            recordInfo.setPushRecord(1);
                            IApp.getInstance().getDaoSession().getRecordInfoDao().update(recordInfo);
                            ToastUtils.showShort("本地打卡上传成功!");

                            // Recounted after the update, so the label drops by one for each
                            // record that went through.
                            List<RecordInfo> recordInfoList = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
                            attendanceTV.setText(recordInfoList.size() + "条数据未同步");

                        } else {
                            mHUD.dismiss();
                            ToastUtils.showShort("本地打卡上传失败!");

                        }
                    }

                    // Only logs and hides the HUD; the record stays at PushRecord 0.
                    @Override
                    public void onError(Throwable e) {
                        mHUD.dismiss();
                        Log.e(TAG, "error message = " + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether this app version needs an update and shows UpdateDialog if so.
     * Errors are only logged, so the screen keeps working without the check.
     */
    private void checkCurrentVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceType", 7);
        map.put("version", AppUtils.getAppVersionName());
        NetWorkUtils.getInstance()
                .createService(NetService.class)
                .getAppVersionInfo("/yzt-api/appVersion/findByType", map, "sign")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<AppVersionModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final AppVersionModel value) {
                        // A reply without a result, or with IsUpdate other than 1, shows nothing.
                        if (value.getResult() != null) {
                            if (value.getResult().getIsUpdate() == 1) {
                                //更新
                                final UpdateDialog updateDialog = new UpdateDialog(ArcFaceActivity.this, R.layout.update_dialog_layout, new int[]{R.id.tv_to_upgrade, R.id.iv_upgrade_close});
                                // With IsLocalupdate 1, outside touches do not close the dialog
                                // and the close icon does nothing, so leaving it requires the
                                // upgrade button.
                                if (value.getResult().getIsLocalupdate() == 1) {
                                    updateDialog.setTouchOutside(false);
                                }
                                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                        // A single back press (repeat count 0) is consumed, so
                                        // back does not close the dialog; only repeats of a held
                                        // key fall through with false.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (event.getRepeatCount() == 0) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                updateDialog.show();

                                TextView tv_upgrade_title = updateDialog.findViewById(R.id.tv_upgrade_title);
                                tv_upgrade_title.setText("更新");
                                TextView tv_upgrade_content = updateDialog.findViewById(R.id.tv_upgrade_content);
                                // Literal backslash-n pairs in the server text become real line
                                // breaks.
                                tv_upgrade_content.setText(value.getResult().getContent().replace("\\n", "\n"));
                                updateDialog.setOnCenterItemClickListener(new UpdateDialog.OnCenterItemClickListener() {
                                    public void OnCenterItemClick(UpdateDialog dialog, View view) {

                                        switch (view.getId()) {
                                            case R.id.iv_upgrade_close:
                                                // Close works only when IsLocalupdate is 0.
                                                if (value.getResult().getIsLocalupdate() == 0) {
                                                    updateDialog.dismiss();
                                                }
                                                break;

                                            case R.id.tv_to_upgrade:
                                                updateDialog.dismiss();
                                                // Opens UpdateActivity with the download URL and
                                                // finishes this screen, whose onDestroy then
                                                // releases the camera and engine.
                                                Intent intent = new Intent(ArcFaceActivity.this, UpdateActivity.class);
                                                intent.putExtra("url", value.getResult().getDownloadUrl());
                                                ActivityUtils.startActivity(intent);
                                                finish();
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
     * Stores a punch the server has already accepted, marked PushRecord 1. It applies the same
     * 100000-row cap as the offline path: at the cap the oldest row by RegTime is overwritten in
     * place; otherwise the prepared recordInfo is inserted.
     */
    private void haveNetworkRecord(PersonInfo personInfo, String regTime) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setPersonId(personInfo.getPersonId());
        recordInfo.setCmd(personInfo.getCmd());
        recordInfo.setExpireTime(personInfo.getExpireTime());
        recordInfo.setFacePicture(personInfo.getFacePicture());
        recordInfo.setFacePictureX1(personInfo.getFacePictureX1());
        recordInfo.setFacePictureX2(personInfo.getFacePictureX2());
        recordInfo.setIcCard(personInfo.getIcCard());
        recordInfo.setIdCard(personInfo.getIdCard());
        recordInfo.setName(personInfo.getName());
        recordInfo.setPassPeriod(personInfo.getPassPeriod());
        recordInfo.setStartTime(personInfo.getStartTime());
        recordInfo.setType(personInfo.getType());
        recordInfo.setPushRecord(1);
        recordInfo.setRecordType("face");
        recordInfo.setRegTime(regTime);
        recordInfo.setGateDirection(IApp.getInstance().getDirection());
        // Oldest first, so index 0 is the row replaced at the cap.
        List<RecordInfo> recordInfoList = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().orderAsc(RecordInfoDao.Properties.RegTime).build().list();
        if (recordInfoList.size() >= 100000) {
            //覆盖第0条数据 最老的一条数据
            RecordInfo r_Info = recordInfoList.get(0);
            r_Info.setPersonId(personInfo.getPersonId());
            r_Info.setCmd(personInfo.getCmd());
            r_Info.setExpireTime(personInfo.getExpireTime());
            r_Info.setFacePicture(personInfo.getFacePicture());
            r_Info.setFacePictureX1(personInfo.getFacePictureX1());
            r_Info.setFacePictureX2(personInfo.getFacePictureX2());
            r_Info.setIcCard(personInfo.getIcCard());
            r_Info.setIdCard(personInfo.getIdCard());
            r_Info.setName(personInfo.getName());
            r_Info.setPassPeriod(personInfo.getPassPeriod());
            r_Info.setStartTime(personInfo.getStartTime());
            r_Info.setType(personInfo.getType());
            r_Info.setPushRecord(1);
            r_Info.setRecordType("face");
            r_Info.setRegTime(regTime);
            r_Info.setGateDirection(IApp.getInstance().getDirection());
            IApp.getInstance().getDaoSession().getRecordInfoDao().update(r_Info);
        } else {
            IApp.getInstance().getDaoSession().getRecordInfoDao().insert(recordInfo);
        }
    }


}
