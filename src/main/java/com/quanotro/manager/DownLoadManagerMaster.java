/*
 * Coordinates downloads keyed by URL, letting at most maxDownloadNum transfers run at once and
 * queuing the rest in arrival order. The public addTask overloads drop repeat calls for the same
 * URL that arrive within 300 ms and check the section parameters. They then funnel into a
 * synchronized addTask that reads the stored DownInfo record through DaoUtils and, based on its
 * state, reports completion, starts a DownLoadManager or queues the task. Every DownLoadManager
 * reports back through the single inner MasterDownLoadListener, which persists the new state,
 * frees the running slot, forwards the event to the per-URL caller listener and promotes the head
 * of the waiting list. pause and cancel free slots and promote in the same way. The running map,
 * waiting list and listener map are shared state, changed mostly inside methods synchronized on
 * this instance.
 */
package com.quanotro.manager;

import com.quanotro.bean.DownInfo;
import com.quanotro.bean.DownloadState;
import com.quanotro.http.ErrorCode;
import com.quanotro.listener.DownLoadListener;
import com.quanotro.service.HttpConfig;
import com.quanotro.util.DaoUtils;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadManagerMaster {

    private final String TAG = "DownLoadManagerMaster";

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile DownLoadManagerMaster managerMaster;

    /**
     * Concurrency cap, compared against mRunnings.size() before any task is started. With the
     * default of 3, a fourth task goes to mWaitings.
     */
    private int maxDownloadNum = 3;

    /**内部下载回调**/
    private MasterDownLoadListener mMasterDownLoadListener = new MasterDownLoadListener();

    /**正在下载队列**/
    private Map<String, DownLoadManager> mRunnings;
    /**等待队列**/
    private List<DownInfo> mWaitings;
    /**下载监听**/
    private Map<String, DownLoadListener> mListeners;

    private DownLoadManagerMaster(){
        mRunnings = new ConcurrentHashMap<>(maxDownloadNum);
        // Kept in FIFO order: tasks are appended at the end and every promotion takes index 0.
        mWaitings = new ArrayList<>();
        mListeners = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet, and the
     * second check stops two racing threads from both constructing one.
     */
    public static DownLoadManagerMaster getInstance(){
        if(managerMaster == null){
            synchronized (DownLoadManagerMaster.class){
                if(managerMaster == null){
                    managerMaster = new DownLoadManagerMaster();
                }
            }
        }
        return managerMaster;
    }

    /**
     * Adds a task with no listener, delegating down to the overload that takes an md5.
     */
    public void addTask(String url,String localPath,Object param){
        addTask(url,localPath,param,null);
    }

    /**
     * Passes "-1" as the md5 of the whole file.
     */
    public void addTask(String url,String localPath,Object param,DownLoadListener downLoadListener){
        addTask(url,localPath,"-1",param,downLoadListener);
    }

    /**
     * Whole-file download: md5s is null and both lengths are -1, so the section check of the other
     * public overload is not applied here.
     */
    public void addTask(String url,String localPath,String md5,Object param,DownLoadListener downLoadListener){
        // A repeat call for the same URL within 300 ms returns here without any listener callback.
        if(oneSecondAction(url)){
            LogSunmi.e(TAG,"wo 卡住了");
            return;
        }
        LogSunmi.e(TAG,"wo 进来了");
        addTask(url, localPath, md5,null, -1, -1, param, downLoadListener, HttpConfig.getInstance());
    }

    /**
     * Sectioned download, where md5s holds one checksum per section of sectionLength bytes.
     */
    public void addTask(String url,String localPath,String md5,String[] md5s,long sectionLength,long fileLength,Object param,DownLoadListener downLoadListener){
        if(oneSecondAction(url)){
            LogSunmi.e(TAG,"wo 卡住了");
            return;
        }
        LogSunmi.e(TAG,"wo 进来了");
        // Rejects a sectionLength of -1 or 0, a null or empty md5s, or sections before the last
        // that already exceed the file. Example: 4 md5s with sectionLength 100 need fileLength of
        // at least 300, so 250 is rejected. The debounce timestamp stored just above is kept even
        // when the parameters are rejected.
        if(sectionLength == -1 || sectionLength == 0 || md5s == null || md5s.length == 0 || ((md5s.length - 1) * sectionLength > fileLength)){
            if(null != downLoadListener){
                DownInfo downInfo = new DownInfo();
                downInfo.setUrl(url);
                downInfo.setErrorCode(ErrorCode.ERROR_CODE_PARAMETER_EXCEPTION);
                downInfo.setErrorMsg("参数异常");
                downInfo.setState(DownloadState.ERROR);
                downLoadListener.onDownError(downInfo);
            }
            return;
        }
        addTask(url, localPath, md5, md5s, sectionLength, fileLength, param, downLoadListener, HttpConfig.getInstance());
    }

    /**
     * Core dispatcher shared by the public overloads and by promotion from the waiting list. It is
     * synchronized, so the capacity check and the insertion into mRunnings happen as one step.
     */
    private synchronized void addTask(String url,String localPath,String md5,String[] md5s,long sectionLength,long fileLength,Object param,DownLoadListener downLoadListener,HttpConfig httpConfig){
        LogSunmi.d(TAG, "addTask: ---------->"+(httpConfig == null));
        // Replaces any listener registered earlier for this URL (a task without one leaves none);
        // promoted tasks later look their listener up here.
        if(downLoadListener == null){
            mListeners.remove(url);
        }else{
            mListeners.put(url, downLoadListener);
        }
        // The stored record, not the caller's arguments, decides which branch runs below.
        DownInfo downInfo = DaoUtils.getInstance().getByUrl(url);
        if(downInfo == null){ //数据库中没有
            LogSunmi.d(TAG, "task it not exist ------------------>" + url);
            // A new record starts as INIT. The caller's checksums and lengths are set afterwards
            // and then persisted by the update in whichever branch follows.
            downInfo = insertDb(url, localPath,param,httpConfig);
            downInfo.setMd5(md5);
            downInfo.setFileLength(fileLength);
            downInfo.setSectionLength(sectionLength);
            downInfo.setMd5s(md5s);
            if(mRunnings.size() >= maxDownloadNum){ //最大任务队列已满
                LogSunmi.d(TAG, " task queue is busy ----------->" + url);
                //添加到等待队列
                downInfo.setState(DownloadState.WAITING);
                mWaitings.add(downInfo);
                DaoUtils.getInstance().update(downInfo);
                if(downLoadListener != null){
                    downLoadListener.onDownWaiting(downInfo);
                }
            }else{ //任务队列有空闲
                LogSunmi.d(TAG, "task queue is idle and start task------------>" + url);
                downInfo.setState(DownloadState.START);
                DaoUtils.getInstance().update(downInfo);
                if(downLoadListener != null){
                    downLoadListener.onDownStart(downInfo);
                }
                // The manager reports to the shared master listener rather than to the caller's
                // listener. Caller events reach it only through mListeners.
                DownLoadManager downLoadManager = new DownLoadManager(downInfo,param,mMasterDownLoadListener,httpConfig);
                downLoadManager.downloadFile();
                // Registering the manager under its URL lets pause, cancel and the DOWNING branch
                // find it later.
                mRunnings.put(url, downLoadManager);
            }
        }else{ //数据库已经存在
            // The caller's checksums and lengths overwrite the stored ones. They are persisted
            // only on paths that call update afterwards.
            downInfo.setMd5(md5);
            downInfo.setFileLength(fileLength);
            downInfo.setSectionLength(sectionLength);
            downInfo.setMd5s(md5s);
            // A FINISH record whose file is gone from disk is reset to INIT, so the INIT branch
            // below downloads it again.
            if(!new File(downInfo.getLocalPath()).exists() && downInfo.getState() == DownloadState.FINISH){
                downInfo.setState(DownloadState.INIT);
                DaoUtils.getInstance().update(downInfo);
            }
            LogSunmi.d(TAG, "database has the task item ------------>" + url+"    "+downInfo.getState());
            // An already finished task starts nothing; the listener is told it is complete
            // straight away.
            if(downInfo.getState() == DownloadState.FINISH){
                if(downLoadListener != null){
                    downLoadListener.onDownComplete(downInfo);
                }
            }else if(downInfo.getState() == DownloadState.WAITING){
                LogSunmi.d(TAG, "task state is waiting --------------->" + url);
                downInfo.setmHttpConfig(httpConfig);
                if(mRunnings.size() >= maxDownloadNum){
                    LogSunmi.d(TAG, " task queue is busy ----------->" + url);
                    // The contains check relies on DownInfo equality and keeps a task from being
                    // queued twice.
                    if(!mWaitings.contains(downInfo)){
                        mWaitings.add(downInfo);
                    }
                    if(downLoadListener != null){
                        downLoadListener.onDownWaiting(downInfo);
                    }
                }else{
                    LogSunmi.d(TAG, "task queue is idle and start task------------>");
                    downInfo.setState(DownloadState.START);
                    DaoUtils.getInstance().update(downInfo);
                    if(downLoadListener != null){
                        downLoadListener.onDownStart(downInfo);
                    }
                    DownLoadManager downLoadManager = new DownLoadManager(downInfo,param,mMasterDownLoadListener,httpConfig);
                    downLoadManager.downloadFile();
                    mRunnings.put(url, downLoadManager);
                }
            }else if(downInfo.getState() == DownloadState.DOWNING){
                // A DOWNING record with a live manager keeps running, and only the master listener
                // is re-attached if it is missing. Without a live manager, the DOWNING state is
                // left over from an earlier run and is restarted or queued like a new task.
                LogSunmi.d(TAG, "task state is running --------------->" + url);
                DownLoadManager downLoadManager = mRunnings.get(downInfo.getUrl());
                if(downLoadManager != null) { //task in mRunnings
                    LogSunmi.d(TAG, "task is in running queue ----------->");
                    if(downLoadManager.getDownLoadListener() == null){
                        downLoadManager.setDownLoadListener(mMasterDownLoadListener);
                    }
                }else{ //task not in mRunnings
                    LogSunmi.d(TAG, "task is  not in running queue ----------->");
                    downInfo.setmHttpConfig(httpConfig);
                    if(mRunnings.size() >= maxDownloadNum){
                        LogSunmi.d(TAG, "task queue is busy----------->");
                        downInfo.setState(DownloadState.WAITING);
                        mWaitings.add(downInfo);
                        DaoUtils.getInstance().update(downInfo);
                        if(downLoadListener != null){
                            downLoadListener.onDownWaiting(downInfo);
                        }
                    }else{
                        LogSunmi.d(TAG, "task queue is idle and start task------------>");
                        downInfo.setState(DownloadState.START);
                        DaoUtils.getInstance().update(downInfo);
                        if(downLoadListener != null){
                            downLoadListener.onDownStart(downInfo);
                        }
                        downLoadManager = new DownLoadManager(downInfo,param,mMasterDownLoadListener,httpConfig);
                        downLoadManager.downloadFile();
                        mRunnings.put(url, downLoadManager);
                    }
                }
            }else if(downInfo.getState() == DownloadState.INIT){
                // INIT records, including finished ones whose file vanished, go through the same
                // capacity check as new tasks.
                downInfo.setmHttpConfig(httpConfig);
                if(mRunnings.size() >= maxDownloadNum){
                    LogSunmi.d(TAG, " task queue is busy ----------->" + url);
                    downInfo.setState(DownloadState.WAITING);
                    mWaitings.add(downInfo);
                    DaoUtils.getInstance().update(downInfo);
                    if(downLoadListener != null){
                        downLoadListener.onDownWaiting(downInfo);
                    }
                }else{
                    LogSunmi.d(TAG, "task queue is idle and start task------------>");
                    downInfo.setState(DownloadState.START);
                    DaoUtils.getInstance().update(downInfo);
                    if(downLoadListener != null){
                        downLoadListener.onDownStart(downInfo);
                    }
                    DownLoadManager downLoadManager = new DownLoadManager(downInfo,param,mMasterDownLoadListener,httpConfig);
                    downLoadManager.downloadFile();
                    mRunnings.put(url, downLoadManager);
                }
            }else{
                // Any other state, such as PAUSE, ERROR or START, is reset to INIT and persisted,
                // then re-enters addTask so the reloaded record takes the INIT branch. The
                // listener passed along is the one stored above, and param comes from the record
                // rather than from the caller.
                downInfo.setmHttpConfig(httpConfig);
                downInfo.setState(DownloadState.INIT);
                DaoUtils.getInstance().update(downInfo);
                addTask(downInfo.getUrl(), downInfo.getLocalPath(), downInfo.getMd5(), downInfo.getMd5s(), downInfo.getSectionLength(), downInfo.getFileLength(), downInfo.getmParam(), mListeners.get(downInfo.getUrl()), downInfo.getmHttpConfig());
            }
        }
    }

    /**
     * Builds an INIT record for the URL and inserts it through DaoUtils. The returned object is
     * the same one that was inserted.
     */
    public DownInfo insertDb(String url,String localPath,Object param,HttpConfig httpConfig){
        LogSunmi.d("tag", "insertDb: ------------>"+url);
        DownInfo downInfo = new DownInfo();
        downInfo.setUrl(url);
        downInfo.setLocalPath(localPath);
        downInfo.setmParam(param);
        downInfo.setmHttpConfig(httpConfig);
        downInfo.setState(DownloadState.INIT);
        DaoUtils.getInstance().insert(downInfo);
        return downInfo;
    }

    /**
     * Called through the master listener when a manager finishes. The task leaves mRunnings first,
     * so the promotion below sees a free slot in the capacity check.
     */
    public synchronized void onComplete(DownInfo downInfo){
        LogSunmi.d(TAG, "onComplete: --------->"+downInfo.getUrl()+"    "+mWaitings.size());
        mRunnings.remove(downInfo.getUrl());
        if (mListeners.get(downInfo.getUrl()) != null) {
            mListeners.get(downInfo.getUrl()).onDownComplete(downInfo);
        }
        downInfo.setState(DownloadState.FINISH);
        DaoUtils.getInstance().update(downInfo);
        //停止下载后，看看是否有等待任务
        if (mWaitings.size() > 0) {
            // Promotion calls the private addTask directly, which skips the 300 ms debounce. It
            // reuses the waiting task's own listener and configuration.
            DownInfo waitInfo = mWaitings.remove(0);
            waitInfo.setState(DownloadState.INIT);
            addTask(waitInfo.getUrl(), waitInfo.getLocalPath(), waitInfo.getMd5(), waitInfo.getMd5s(), waitInfo.getSectionLength(), waitInfo.getFileLength(), waitInfo.getmParam(), mListeners.get(waitInfo.getUrl()), waitInfo.getmHttpConfig());
        }
    }

    /**
     * Mirrors onComplete, except that ERROR is persisted before the caller's listener is notified.
     */
    public synchronized void onError(DownInfo downInfo){
        LogSunmi.d(TAG, "onError: --------->"+downInfo.getErrorMsg()+"    ErrorCode="+downInfo.getErrorCode());
        mRunnings.remove(downInfo.getUrl());
        downInfo.setState(DownloadState.ERROR);
        DaoUtils.getInstance().update(downInfo);
        if (mListeners.get(downInfo.getUrl()) != null) {
            mListeners.get(downInfo.getUrl()).onDownError(downInfo);
        }
        //停止下载后，看看是否有等待任务
        if (mWaitings.size() > 0) {
            DownInfo waitInfo = mWaitings.remove(0);
            waitInfo.setState(DownloadState.INIT);
            addTask(waitInfo.getUrl(), waitInfo.getLocalPath(), waitInfo.getMd5(), waitInfo.getMd5s(), waitInfo.getSectionLength(), waitInfo.getFileLength(), waitInfo.getmParam(), mListeners.get(waitInfo.getUrl()), waitInfo.getmHttpConfig());
        }
    }

    /**
     * Only records the DOWNING state; the caller already received onDownStart from addTask.
     */
    public synchronized void onStart(DownInfo downInfo){
        LogSunmi.d(TAG, "onStart: --------->"+downInfo.getUrl());
        downInfo.setState(DownloadState.DOWNING);
        DaoUtils.getInstance().update(downInfo);
    }

    /**
     * Non-static, so the callbacks can reach the enclosing maps and the synchronized state
     * methods.
     */
    class MasterDownLoadListener implements DownLoadListener{

        @Override
        public void onDownComplete(DownInfo downInfo) {
            onComplete(downInfo);
            // Clears the debounce timestamp after completion, so the same URL can be added again
            // at once.
            hashMap.remove(MD5Utils.md5(downInfo.getUrl()));
        }

        @Override
        public void onDownStart(DownInfo downInfo) {
            onStart(downInfo);
        }

        /**
         * Left empty because the master sends onDownWaiting to callers itself when it queues a
         * task.
         */
        @Override
        public void onDownWaiting(DownInfo downInfo) {

        }

        @Override
        public void onDownError(DownInfo downInfo) {
            onError(downInfo);
            hashMap.remove(MD5Utils.md5(downInfo.getUrl()));
        }

        @Override
        public void onMd5Verify(DownInfo downInfo) {
            // Checksum, speed and progress events only pass through to the caller's listener; no
            // state is changed, and nothing is forwarded if no listener is registered for the URL.
            if(mListeners.get(downInfo.getUrl()) != null){
                mListeners.get(downInfo.getUrl()).onMd5Verify(downInfo);
            }
        }

        @Override
        public void onDownSpeed(DownInfo downInfo, long speed) {
            if(mListeners.get(downInfo.getUrl()) != null){
                mListeners.get(downInfo.getUrl()).onDownSpeed(downInfo, speed);
            }
        }

        @Override
        public void onDownProgress(DownInfo downInfo, long progress, long total, boolean isFinish) {
            if(mListeners.get(downInfo.getUrl()) != null){
                mListeners.get(downInfo.getUrl()).onDownProgress(downInfo, progress, total, isFinish);
            }
        }
    }

    /**
     * Only stops event delivery for the URL; the download itself keeps running.
     */
    public synchronized void unregisterListener(String url){
        mListeners.remove(url);
    }

    public synchronized void unregisterListeners(){
        mListeners.clear();
    }

    /**
     * Replaces any existing listener for the URL, which allows a caller to attach to a download
     * already in progress.
     */
    public synchronized void registerListener(String url,DownLoadListener downLoadListener){
        mListeners.put(url, downLoadListener);
    }

    /**
     * PAUSE is persisted even when the task is only queued. A running task is stopped and its slot
     * handed to the first waiting task; a queued task is just removed from the list. A later
     * addTask resumes it through the branch that resets other states to INIT.
     */
    public synchronized void pause(String url){
        DownInfo downInfo = DaoUtils.getInstance().getByUrl(url);
        if(downInfo == null){
            LogSunmi.d(TAG, "database has not task item,pause return  -------->");
            return;
        }
        downInfo.setState(DownloadState.PAUSE);
        DaoUtils.getInstance().update(downInfo);
        DownLoadManager downLoadManager = mRunnings.remove(url);
        if(downLoadManager != null){
            LogSunmi.d(TAG, "task is runnig,excute pause  -------->");
            downLoadManager.pause();
            if (mWaitings.size() > 0) {
                DownInfo waitInfo = mWaitings.remove(0);
                waitInfo.setState(DownloadState.INIT);
                addTask(waitInfo.getUrl(), waitInfo.getLocalPath(), waitInfo.getMd5(), waitInfo.getMd5s(), waitInfo.getSectionLength(), waitInfo.getFileLength(), waitInfo.getmParam(), mListeners.get(waitInfo.getUrl()), waitInfo.getmHttpConfig());
            }
        }else{
            removeWaiting(url);
        }
        // Dropping the listener means a resumed task needs a listener passed to addTask or
        // registered again.
        mListeners.remove(url);
    }


    /**
     * Deletes the record and the local file, and stops the task if it is running. Its listener is
     * removed in every case, including when no record exists.
     */
    public synchronized void cancel(String url){
        DownInfo downInfo = DaoUtils.getInstance().getByUrl(url);
        if(downInfo == null){
            LogSunmi.d(TAG, "database has not task item,cancel return  -------->");
            mListeners.remove(url);
            return;
        }
        DaoUtils.getInstance().delete(downInfo);
        DownLoadManager downLoadManager = mRunnings.remove(url);
        if(downLoadManager != null){
            LogSunmi.d(TAG, "task is runnig,excute cancel  -------->");
            // Cancellation stops the transfer through the manager's pause.
            downLoadManager.pause();
            if (mWaitings.size() > 0) {
                DownInfo waitInfo = mWaitings.remove(0);
                waitInfo.setState(DownloadState.INIT);
                addTask(waitInfo.getUrl(), waitInfo.getLocalPath(), waitInfo.getMd5(), waitInfo.getMd5s(), waitInfo.getSectionLength(), waitInfo.getFileLength(), waitInfo.getmParam(), mListeners.get(waitInfo.getUrl()), waitInfo.getmHttpConfig());
            }
        }else{
            removeWaiting(url);
        }
        //删除本地下载的文件
        File deleteFile = new File(downInfo.getLocalPath());
        // The file is deleted only if present; the result of delete is not checked.
        if(deleteFile.exists()){
            deleteFile.delete();
        }
        // Promotes one more waiting task whenever a slot is free, for example after cancelling a
        // task that was only queued.
        if (mWaitings.size() > 0 && mRunnings.size() < maxDownloadNum) {
            DownInfo waitInfo = mWaitings.remove(0);
            waitInfo.setState(DownloadState.INIT);
            addTask(waitInfo.getUrl(), waitInfo.getLocalPath(), waitInfo.getMd5(), waitInfo.getMd5s(), waitInfo.getSectionLength(), waitInfo.getFileLength(), waitInfo.getmParam(), mListeners.get(waitInfo.getUrl()), waitInfo.getmHttpConfig());
        }
        mListeners.remove(url);
    }

    /**
     * 移除等待队列中的任务
     * @param url
     */
    public void removeWaiting(String url){
        // Linear scan by URL that removes only the first matching entry. Callers pause and cancel
        // already hold the instance lock.
        DownInfo needRemove = null;
        for (DownInfo downInfo : mWaitings) {
            if(downInfo.getUrl().equals(url)){
                needRemove = downInfo;
                break;
            }
        }
        if(needRemove != null){
            mWaitings.remove(needRemove);
        }
    }

    /**
     * Debounce table: the key is the MD5 of the URL and the value is the time in milliseconds of
     * the last accepted call.
     */
    private Map<String,Long> hashMap = new ConcurrentHashMap<>();

    /**
     * 防止300毫秒内重复添加同一任务
     * @param url
     * @return
     */
    public synchronized boolean oneSecondAction(String url){
        String key = MD5Utils.md5(url); //以url的md5作为键
        long currentTime = System.currentTimeMillis();
        // A missing key counts as 0, so the first call for a URL is always accepted. Example:
        // accepted at 1000, a call at 1200 differs by 200 and is rejected without changing the
        // timestamp; a call at 1300 is accepted and stored. Math.abs also treats a clock moved
        // backwards by less than 300 ms as a repeat.
        long preTime = hashMap.get(key) == null ? 0 : hashMap.get(key);
        if(Math.abs(currentTime - preTime) >= 300){
            hashMap.put(key, currentTime);
            return false;
        }
        return true;
    }

    /**
     * Returns the live collection rather than a copy, so changes made through it affect the
     * scheduler directly.
     */
    public Map<String, DownLoadManager> getmRunnings() {
        return mRunnings;
    }

    public List<DownInfo> getmWaitings() {
        return mWaitings;
    }

}
