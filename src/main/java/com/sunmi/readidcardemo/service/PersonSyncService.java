/*
 * Background service that polls a server on a timer and applies what it returns to the local
 * database, the face library and device settings. Each tick asks for person commands (add, delete,
 * clearAll) and for one device command. Person changes update the PersonInfo table, and added
 * people have their face image downloaded and registered on a worker pool. Every handled command
 * is reported back to a result endpoint. The face library is set up in onCreate and released in
 * onDestroy, so all of this runs between those two calls.
 */
package com.sunmi.readidcardemo.service;

import android.app.OemSystemManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.arcsoft.imageutil.ArcSoftImageFormat;
import com.arcsoft.imageutil.ArcSoftImageUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.arcface.model.FaceRegisterInfo;
import com.sunmi.readidcardemo.db.greendao.PersonInfoDao;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.model.DeviceCmdInfo;
import com.sunmi.readidcardemo.model.PersonCmdModel;
import com.sunmi.readidcardemo.network.NetWorkUtils;
import com.sunmi.readidcardemo.ui.UpdateActivity;
import com.sunmi.readidcardemo.utils.AndroidScheduler;
import com.sunmi.readidcardemo.utils.AppUtils;
import com.sunmi.readidcardemo.utils.Base64Util;
import com.sunmi.readidcardemo.utils.SPUtils;
import com.sunmi.readidcardemo.yzt.NetService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Runs as a started service with no binding; all results flow through the network reports, not to
 * callers.
 */
public class PersonSyncService extends Service {

    private static final String TAG = "PersonSyncService";

    /**
     * Five-thread pool that runs face registration off the main thread; it is created in onCreate
     * and stopped in onDestroy.
     */
    private ExecutorService executorService;

    /**
     * Handle of the current polling timer, kept so a new start or onDestroy can cancel it and
     * timers don't stack.
     */
    private Disposable pollDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newFixedThreadPool(5);
        // The face library must be ready before any poll can register or delete faces, so it is
        // set up here before onStartCommand starts the timer.
        FaceServer.getInstance().init(PersonSyncService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        select();
        // Each start command restarts polling; START_STICKY asks the system to recreate the
        // service after killing it.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts registrations in progress and drops queued ones.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
        // Released last, after the pool and the timer are stopped, so no new work reaches the face
        // library.
        FaceServer.getInstance().unInit();
    }

    /**
     * Fetches pending person commands for this device's serial number; personCount and faceCount
     * are sent as the fixed value 100.
     */
    private void postWorks(){
        Map<String, Object> map = new HashMap<>();
        map.put("sn",IApp.getInstance().getDeviceId_2());
        map.put("personCount",100);
        map.put("faceCount",100);
        NetWorkUtils.getInstance().createService(NetService.class)
                .getZsWorks("/person/cmd", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<PersonCmdModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PersonCmdModel model) {
                        // A failed reply or an empty data list leaves the local data as it is;
                        // otherwise commands are applied in the order the server lists them.
                        if(model.isSuccess() && model.getData() != null && model.getData().size() > 0){
                            for (PersonCmdModel.DataBean bean : model.getData()) {
                                handleCmdPerson(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"error = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Command strings other than the three handled here are ignored without a report.
     */
    private void handleCmdPerson(PersonCmdModel.DataBean bean){
        switch (bean.getCmd()){
            case "add":
                addPerson(bean);
                break;
            case "delete":
                deletePerson(bean);
                break;
            case "clearAll":
                clearAllPerson();
                break;
        }
    }

    /**
     * Adds or updates a person by server id and then makes sure the face library matches the
     * person's picture.
     */
    private void addPerson(PersonCmdModel.DataBean bean){
        PersonInfo info = new PersonInfo();
        info.setPersonId(bean.getId());
        info.setCmd(bean.getCmd());
        info.setExpireTime(bean.getExpireTime());
        info.setFacePicture(bean.getFacePicture());
        info.setFacePictureX1(bean.getFacePictureX1());
        info.setFacePictureX2(bean.getFacePictureX2());
        info.setIcCard(bean.getIcCard());
        info.setIdCard(bean.getIdCard());
        info.setName(bean.getName());
        info.setPassPeriod(bean.getPassPeriod());
        info.setStartTime(bean.getStartTime());
        info.setType(bean.getType());
        // Looks up any existing row with the same server person id to decide between update and
        // insert.
        List<PersonInfo> list = IApp.getInstance().getDaoSession()
                .getPersonInfoDao()
                .queryBuilder()
                .where(PersonInfoDao.Properties.PersonId.eq(bean.getId()))
                .build()
                .list();
        if(list.size() > 0){
            // Reusing the existing row's primary key makes update overwrite that row instead of
            // adding a duplicate.
            info.setId(list.get(0).getId());
            IApp.getInstance().getDaoSession()
                    .getPersonInfoDao()
                    .update(info);
        }else{
            IApp.getInstance().getDaoSession()
                    .getPersonInfoDao()
                    .insertOrReplace(info);
        }
        // For an existing person the old picture address is passed, so handlePerson can tell
        // whether the picture changed; for a new person the new address is passed, so the two
        // always match.
        handlePerson(info,list.size() > 0 ? list.get(0).getFacePicture() : bean.getFacePicture());
    }

    /**
     * Removes the person's row and face and reports the delete in every case, even when the id is
     * unknown locally.
     */
    private void deletePerson(PersonCmdModel.DataBean bean){
        List<PersonInfo> list = IApp.getInstance().getDaoSession()
                .getPersonInfoDao()
                .queryBuilder()
                .where(PersonInfoDao.Properties.PersonId.eq(bean.getId()))
                .build()
                .list();
        if(list.size() > 0){
            IApp.getInstance().getDaoSession()
                    .getPersonInfoDao()
                    .delete(list.get(0));
            // deleteIndex returning 1 is the only outcome reported with the stored record; any
            // other result is reported with the id and name from the command.
            int delete = FaceServer.getInstance().deleteIndex(list.get(0).getPersonId(),PersonSyncService.this);
            // The stored record still carries its last command, so it is changed to the delete
            // command before it is reported.
            list.get(0).setCmd(bean.getCmd());
            if(delete == 1){
                personResult(list.get(0));
            }else{
                PersonInfo info = new PersonInfo();
                info.setPersonId(bean.getId());
                info.setName(bean.getName());
                info.setCmd(bean.getCmd());
                personResult(info);
            }
        }else{
            // Unknown id: nothing to delete, but the server still gets a result built from the
            // command.
            PersonInfo info = new PersonInfo();
            info.setPersonId(bean.getId());
            info.setName(bean.getName());
            info.setCmd(bean.getCmd());
            personResult(info);
        }
    }

    /**
     * Empties the person and record tables and the face library, then reports with null, which
     * personResult turns into the clearAll entry.
     */
    private void clearAllPerson(){
        IApp.getInstance().getDaoSession()
                .getPersonInfoDao()
                .deleteAll();
        IApp.getInstance().getDaoSession()
                .getRecordInfoDao()
                .deleteAll();
        FaceServer.getInstance().clearAllFaces(PersonSyncService.this);
        personResult(null);
    }

    /**
     * Decides whether a face must be downloaded and registered. Faces are registered under the
     * person id, so the registered list is keyed by face name to find the person.
     */
    private void handlePerson(PersonInfo info,String facePath){
        List<FaceRegisterInfo> infoList = FaceServer.getInstance().getFaceRegisterInfoList(this);
        // An empty face library means nothing is registered yet, so the picture is always
        // downloaded.
        if(infoList.size() == 0){
            Log.e(TAG,"register person 1 = " + info.getPersonId());
            networkFaceResult(info);
        }else{
            Map<String, FaceRegisterInfo> faceRegisterInfoMap = new HashMap<>();
            for(FaceRegisterInfo face : infoList){
                faceRegisterInfoMap.put(face.getName(),face);
            }
            // Already registered: download again only when the picture address changed. Example:
            // old "a.jpg" and new "b.jpg" deletes the old face and registers again; the same
            // address does nothing and sends no report.
            if(faceRegisterInfoMap.containsKey(info.getPersonId())){
                if(!facePath.equals(info.getFacePicture())){
                    FaceServer.getInstance().deleteIndex(info.getPersonId(),PersonSyncService.this);
                    networkFaceResult(info);
                }
            }else{
                networkFaceResult(info);
            }
        }
    }

    /**
     * Uses the person's picture address as a full URL, reads the body into bytes and hands them on
     * as Base64 for registration.
     */
    private void networkFaceResult(PersonInfo personInfo){
        NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.network.NetService.class)
                .getNetworkFace(personInfo.getFacePicture())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // try-with-resources closes the body stream even when reading or
                        // registering fails; failures are only printed.
                        try (InputStream inputStream = body.byteStream()) {
                            byte[] bytes = readStream(inputStream);
                            doRegister(personInfo.getPersonId(),Base64Util.encode(bytes),personInfo);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"NET WORK FACE ERROR = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports one handled person command; a null person stands for clearAll and is sent with id
     * "-1".
     */
    private void personResult(PersonInfo info){
        Map<String, Object> map = new HashMap<>();
        map.put("success",true);
        map.put("sn",IApp.getInstance().getDeviceId_2());
        // The data list always holds exactly one entry, built from the person's id, command and
        // name.
        if(info != null){
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> data = new HashMap<>();
            data.put("id",info.getPersonId());
            data.put("cmd",info.getCmd());
            data.put("name",info.getName());
            list.add(data);
            map.put("data",list);
        }else{
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> data = new HashMap<>();
            data.put("id","-1");
            data.put("cmd","clearAll");
            data.put("name","全部人员");
            list.add(data);
            map.put("data",list);
        }
        Log.e(TAG,"data = " + JSON.toJSONString(map));
        NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.network.NetService.class)
                .postResultServer("/person/result", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            Log.e(TAG,"response body = " + body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"error message = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, then closes
     * both streams; an empty stream gives an empty array.
     */
    public byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();
        return bout.toByteArray();
    }



    /**
     * 单开一线程
     * @param idCode idCode
     * @param faceCode faceCode
     */
    private synchronized void doRegister(final String idCode, final String faceCode, final PersonInfo personInfo){
        // synchronized only orders the hand-off; up to five registrations can then run at once on
        // the pool.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                register(idCode,faceCode,personInfo);
            }
        });
    }

    /**
     * base64解码为图片并注册人脸
     * @param idCode idCode
     * @param faceCode faceCode
     */
    private void register(String idCode,String faceCode,PersonInfo personInfo){

        // Failure folder under the app's disk cache; each failure branch below only makes sure
        // this folder exists and logs.
        String FAILED_FOLDER = AppUtils.getDiskCacheDir(PersonSyncService.this) + File.separator + "failed";
        // The bytes were Base64-encoded in networkFaceResult and are decoded back here before
        // being turned into an image.
        byte[] decode = Base64.decode(faceCode, Base64.DEFAULT);
        Bitmap faceBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        // A null bitmap means the downloaded bytes are not a decodable image; nothing is
        // registered or reported.
        if (faceBitmap == null) {
            File file = new File(FAILED_FOLDER + File.separator + idCode);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            Log.e(TAG,"bitmap is failed ... ");
            return;
        }
        // The image library works on aligned bitmaps, so the picture is aligned first; a null
        // result stops registration.
        faceBitmap = ArcSoftImageUtil.getAlignedBitmap(faceBitmap, true);
        if (faceBitmap == null) {
            File file = new File(FAILED_FOLDER + File.separator + idCode);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            Log.e(TAG,"bitmap is Aligned failed ... ");
            return;
        }
        // Allocates a BGR24 buffer for the aligned size, and the conversion result 0 is the only
        // one treated as success.
        byte[] face_bgr24  = ArcSoftImageUtil.createImageData(faceBitmap.getWidth(), faceBitmap.getHeight(), ArcSoftImageFormat.BGR24);
        if (ArcSoftImageUtil.bitmapToImageData(faceBitmap, face_bgr24, ArcSoftImageFormat.BGR24) == 0) {
            int width = faceBitmap.getWidth();
            int height = faceBitmap.getHeight();
            // Registers the face under idCode, the person id, which is the name that handlePerson
            // later matches against.
            boolean b = FaceServer.getInstance().registerBgr24(PersonSyncService.this, face_bgr24, width, height, idCode,personInfo);
            // A success report is sent only for a successful registration; the failure branches
            // send no report.
            if(b){
                Log.e(TAG,"bitmap is register success ... ");
                personResult(personInfo);
            }else{
                File file = new File(FAILED_FOLDER + File.separator + idCode);
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                Log.e(TAG,"bitmap is register failed ... ");
            }
        }else{
            Log.e(TAG,"bitmap is transform failed ... ");
        }
    }



    /**
     * Starts the polling timer, first cancelling any earlier one so repeated start commands keep a
     * single timer.
     */
    private void select(){
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
        // Poll period in seconds from preferences, 30 by default. setPollTime stores a new value,
        // but it only takes effect the next time this method runs.
        int value = (Integer) SPUtils.getShare(PersonSyncService.this, "ZD_POLL_LOCAL", 30);
        // interval(0, value) fires at once and then every value seconds; with 30, ticks come at 0
        // s, 30 s, 60 s and so on.
        pollDisposable = Observable
                .interval(0,value, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Both requests go out on every tick and run independently; neither waits
                        // for the other.
                        postWorks();
                        selectOperator();
                    }
                });
    }

    /**
     * Sends the device serial number and a version block, and receives at most one device command
     * to apply.
     */
    private void selectOperator(){
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> vMap = new HashMap<>();
        // dev carries the app name, hw its version name, app its version code, fileSys the current
        // time and kernel the device model.
        vMap.put("dev",com.blankj.utilcode.util.AppUtils.getAppInfo().getName());
        vMap.put("hw",com.blankj.utilcode.util.AppUtils.getAppInfo().getVersionName());
        vMap.put("app",com.blankj.utilcode.util.AppUtils.getAppInfo().getVersionCode());
        vMap.put("fileSys", TimeUtils.date2String(new Date(),"yyyy-MM-dd HH:mm:ss"));
        vMap.put("kernel", DeviceUtils.getModel());
        map.put("sn",IApp.getInstance().getDeviceId_2());
        map.put("version",vMap);
        NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.network.NetService.class)
                .postDeviceCmd("/setting/cmd", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<DeviceCmdInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceCmdInfo info) {
                        // Only the first command in the data list is handled; any others in the
                        // same reply are ignored.
                        if(info.isSuccess()){
                            if(info.getData() != null && info.getData().size() > 0){
                                handOperator(info.getData().get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"service cmd error message = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies one device command, most of them by writing a value to preferences that other code
     * reads.
     */
    private void handOperator(DeviceCmdInfo.DataBean bean){
        // The result report is started before the command runs, so the request is already under
        // way when a reboot or upgrade begins.
        consumptionCmd(bean);
        switch (bean.getCmd()){
            case "gateDirection":
                SPUtils.putShare(PersonSyncService.this,"ZD_DIRECTION_LOCAL",bean.getParam());
                IApp.getInstance().setDirection(bean.getParam());
                break;
            case "setTime":
                try {
                    String time = bean.getTime();
                    // The time string must match this pattern; a parse error is caught and the
                    // clock stays unchanged.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(time);
                    OemSystemManager manager = new OemSystemManager(PersonSyncService.this);
                    manager.setSystemTime(date.getTime());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "reboot":
                Log.e(TAG,"device reboot ...");
                OemSystemManager manager = new OemSystemManager(PersonSyncService.this);
                manager.rebootSystemNow();
                break;
            case "setAccessType":
                SPUtils.putShare(PersonSyncService.this,"ZD_ACCESS_LOCAL",bean.getMode());
                break;
            case "upgrade":
                Log.e(TAG,"device upgrade ...");
                // Type 1 updates in-app, and only when the server's version code is higher than
                // the installed one; for example server 12 against installed 11 opens the update
                // screen, while 11 against 11 does nothing.
                if( bean.getType() == 1){
                    if(bean.getVersion() > com.blankj.utilcode.util.AppUtils.getAppInfo().getVersionCode()){
                        try {
                            Intent intent = new Intent(PersonSyncService.this, UpdateActivity.class);
                            intent.putExtra("url",bean.getFile());
                            ActivityUtils.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    // Any other type starts the external updater activity; NEW_TASK is required to
                    // start an activity from a service context.
                    Intent intent = new Intent();
                    intent.setClassName("com.updater", "com.updater.MainActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case "openGate":
                // TODO: 开门
                Log.e(TAG,"device openGate cmd ... ");
                break;
            case "setPollTime":
                Log.e(TAG,"device setPollTime cmd ... ");
                // The time field is parsed as a whole number of seconds and stored for select to
                // read.
                SPUtils.putShare(PersonSyncService.this,"ZD_POLL_LOCAL",Integer.valueOf(bean.getTime()));
                break;
            case "setVerifyParam":
                Log.e(TAG,"device setVerifyParam cmd ... ");
                SPUtils.putShare(PersonSyncService.this,"ZD_VERIFY_LOCAL",bean.getSimilarThreshold());
                break;
        }
    }

    /**
     * Builds the result report for a device command, echoing the fields that belong to that
     * command.
     */
    private void consumptionCmd(DeviceCmdInfo.DataBean bean){
        Map<String, Object> map = new HashMap<>();
        map.put("success",true);
        map.put("sn",IApp.getInstance().getDeviceId_2());
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> cmdMap = new HashMap<>();
        // An unknown command leaves the map empty, but the empty entry is still added and posted.
        switch (bean.getCmd()){
            case "gateDirection":
                cmdMap.put("cmd",bean.getCmd());
                cmdMap.put("param",bean.getParam());
                break;
            case "setTime":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("time",bean.getTime());
                break;
            case "reboot":
                cmdMap.put("cmd", bean.getCmd());
                break;
            case "setAccessType":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("mode", bean.getMode());
                break;
            case "upgrade":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("version",bean.getVersion());
                cmdMap.put("file",bean.getFile());
                cmdMap.put("md5",bean.getMd5());
                // The upgrade report always carries these fixed status values, whatever the later
                // download does.
                cmdMap.put("status","download");
                cmdMap.put("progress",10);
                cmdMap.put("verify","ok");
                cmdMap.put("md5Check",true);
                break;
            case "openGate":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("openGate","openGate");
                break;
            case "setPollTime":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("time",bean.getTime());
                cmdMap.put("setPollTime",bean.getTime());
                break;
            case "setVerifyParam":
                cmdMap.put("cmd", bean.getCmd());
                cmdMap.put("similarThreshold",bean.getSimilarThreshold());
                cmdMap.put("similarThreIdCard",bean.getSimilarThreIdCard());
                break;
        }
        // The data list always holds exactly this one entry.
        list.add(cmdMap);
        map.put("data",list);

        NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.network.NetService.class)
                .postConsumptionCmd("/setting/result", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            Log.e(TAG,"consumption cmd response = " + body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"consumption cmd error message = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
