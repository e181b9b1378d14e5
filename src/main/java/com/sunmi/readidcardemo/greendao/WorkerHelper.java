/*
 * Gives static create, read, update and delete helpers over the worker DAO of the application-wide
 * greenDAO session. Only getPeopleWhere and deletePeopleWhere filter in the query. getPeople and
 * systemOutPeopleAll build on queryAll, so they load the whole table and then filter or print in
 * memory.
 */
package com.sunmi.readidcardemo.greendao;

import com.google.gson.Gson;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.db.greendao.WorkerDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class WorkerHelper {

    private static final String TAG = "WorkerHelper";

    /**
     * 插入一条用户数据
     */
    public static void insertData(Worker people) {
        // Replaces any existing row with the same key; i is the row ID that insertOrReplace
        // returns.
        long i = IApp.getInstance().getDaoSession().getWorkerDao().insertOrReplace(people);
        System.out.println("liu::::::  " + i);
    }

    /**
     * 获取用户数据的主键
     */
    public static long getId(Worker users) {
        return IApp.getInstance().getDaoSession().getWorkerDao().getKey(users);
    }

    /**
     * 根据证件号 查询 返回 指定的 人员信息
     * @param idCode 证件号
     * @return 如果没有对应人员则返回 空
     */
    public static List<Worker> getPeopleWhere(String idCode) {
        QueryBuilder<Worker> qb = IApp.getInstance().getDaoSession().getWorkerDao().queryBuilder();
        qb.where(WorkerDao.Properties.IdCode.eq(idCode));
        List<Worker> users = qb.list();
        // An empty match becomes null, as in the attendance lookup, so callers test for null.
        if (users != null && users.size() > 0) {
            return users;
        }
        return null;
    }

    /**
     * 根据条件 删除 人员信息
     */
    public static void deletePeopleWhere(String personId) {
        QueryBuilder<Worker> qb = IApp.getInstance().getDaoSession().getWorkerDao().queryBuilder();
        // Deletes in the database without detaching Worker entities the session has already
        // loaded.
        qb.where(WorkerDao.Properties.PersonId.eq(personId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 更新一条人员数据
     */
    public static void updateData(Worker users) {
        // update writes by primary key, so the entity must already carry the key of a stored row.
        IApp.getInstance().getDaoSession().getWorkerDao().update(users);
    }

    /**
     * 查询所有人员数据
     */
    public static List<Worker> queryAll() {
        return IApp.getInstance().getDaoSession().getWorkerDao().loadAll();
    }


    /**
     * 打印出所有用户
     */
    public static void systemOutPeopleAll() {
        // Loads every row, then serializes each one with a new Gson instance per row.
        List<Worker> org = queryAll();
        for (Worker match : org) {
            System.out.println("liu::all  " + new Gson().toJson(match));
        }
    }

    public static Worker getPeople(String personId) {
        // Scans all workers in memory instead of querying on PersonId; the first match wins, so
        // when PersonId values repeat, later rows are never returned.
        List<Worker> org = queryAll();
        if (org == null) {
            System.out.println("liu:::  \u6c92\u6709\u627e\u5230\u6570\u636e");
            return null;
        }

        for (Worker match : org) {
            // equals is called on the stored id, not on the argument, so a null personId argument
            // simply matches nothing.
            if (match.getPersonId().equals(personId)) {
                return match;
            }
        }

        // Reached when no row matches; prints the same message as the null case and returns null.
        System.out.println("liu:::  \u6c92\u6709\u627e\u5230\u6570\u636e");
        return null;
    }
}
