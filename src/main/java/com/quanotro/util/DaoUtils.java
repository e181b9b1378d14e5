/*
 * Gives access to the DownInfo DAO of AppDatebase through a lazily created singleton. Each
 * operation passes the context stored by init to AppDatebase.getInstance, so init has to run
 * before any database call. Updates and deletes match rows by URL, except deleteByPath, which
 * matches by local path. Lookups by URL or local path return the first matching row, or null when
 * there is none.
 */
package com.quanotro.util;

import android.content.Context;
import android.util.Log;

import com.quanotro.bean.DownInfo;
import com.quanotro.datebase.AppDatebase;

import java.util.List;

public class DaoUtils {


    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully constructed instance.
     */
    private static volatile DaoUtils mDaoUtils;
    private Context mContext;

    private DaoUtils() {

    }

    public static DaoUtils getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mDaoUtils == null) {
            synchronized (DaoUtils.class) {
                if (mDaoUtils == null) {
                    mDaoUtils = new DaoUtils();
                }
            }
        }
        return mDaoUtils;
    }

    /**
     * 请在Application中调用
     *
     * @param context
     */
    public void init(Context context) {
        // The application context is stored instead of the given one, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public void insert(final DownInfo info) {
        Log.d("tag", "insert--------------->" + info.getUrl());
        AppDatebase.getInstance(mContext).downInfoDao().insert(info);
    }

    public void update(final DownInfo info) {
        // Only the URL and the download state are passed, so other fields changed on info are not
        // written by this call.
        AppDatebase.getInstance(mContext).downInfoDao().update(info.getUrl(),info.getDownloadState());
    }

    public DownInfo getByUrl(String url) {
        List<DownInfo> downInfos = AppDatebase.getInstance(mContext).downInfoDao().getByUrl(url);
        // A null or empty result list yields null, and when several rows match, only the first is
        // returned.
        if (downInfos != null && downInfos.size() > 0) {
            return downInfos.get(0);
        }
        return null;
    }

    public DownInfo getByPath(String localpath) {
        List<DownInfo> downInfos = AppDatebase.getInstance(mContext).downInfoDao().getByLocalpath(localpath);
        if (downInfos != null && downInfos.size() > 0) {
            return downInfos.get(0);
        }

        return null;
    }

    public void deleteAll() {
        AppDatebase.getInstance(mContext).downInfoDao().deleteAll();
    }

    public void delete(DownInfo item) {
        AppDatebase.getInstance(mContext).downInfoDao().deleteByUrl(item.getUrl());
    }

    public void delete(String downUrl) {
        AppDatebase.getInstance(mContext).downInfoDao().deleteByUrl(downUrl);
    }

    public void deleteByPath(String desPath) {
        AppDatebase.getInstance(mContext).downInfoDao().deleteByLocalpath(desPath);
    }

}
