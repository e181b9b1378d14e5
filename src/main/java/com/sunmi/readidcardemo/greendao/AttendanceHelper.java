/*
 * Reads, writes and deletes attendance rows through the attendance DAO of the application-wide
 * greenDAO session. Each static method fetches that session anew on every call, and the class
 * keeps no state of its own.
 */
package com.sunmi.readidcardemo.greendao;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.db.greendao.AttendanceDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class AttendanceHelper {

    /**
     * 根据考勤条件 查询 返回 指定的 人员信息
     * @param idCardNum 身份证号
     *
     * @return 如果没有对用人员的考勤则返回 空
     */
    public static List<Attendance> getPeopleWhere(String idCardNum) {
        QueryBuilder<Attendance> qb = IApp.getInstance().getDaoSession().getAttendanceDao().queryBuilder();
        // eq builds an equality condition on the IdCardNum column; list then runs the query and
        // loads every matching row at once.
        qb.where(AttendanceDao.Properties.IdCardNum.eq(idCardNum));
        List<Attendance> users = qb.list();
        // The size test turns an empty result into null, so callers must check for null rather
        // than call isEmpty.
        if (users != null && users.size() > 0) {
            return users;
        }
        return null;
    }

    /**
     * 查询所有考勤信息
     */
    public static List<Attendance> queryAll() {
        return IApp.getInstance().getDaoSession().getAttendanceDao().loadAll();
    }

    /**
     * 插入一条考勤数据
     */
    public static void insertData(Attendance attendance) {
        // insertOrReplace overwrites any row with the same primary key instead of failing; i holds
        // the row ID it returns.
        long i = IApp.getInstance().getDaoSession().getAttendanceDao().insertOrReplace(attendance);
        System.out.println("31231321 " + i);

    }

    public static void deleteAttendance(String personId) {
        QueryBuilder<Attendance> qb = IApp.getInstance().getDaoSession().getAttendanceDao().queryBuilder();
        // Deletes matching rows directly in the database; Attendance entities already loaded into
        // the session are not detached by this call.
        qb.where(AttendanceDao.Properties.PersonId.eq(personId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
