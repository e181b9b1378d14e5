/*
 * Room database holding the DownInfo table, reached through getInstance. getInstance builds the
 * database once under a class lock and returns the same instance afterwards, so only the context
 * passed on the first call is used.
 */
package com.quanotro.datebase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quanotro.bean.DownInfo;

@Database(entities = {DownInfo.class} ,version = 4)
public abstract class AppDatebase extends RoomDatabase {

    public static AppDatebase datebase;

    public static AppDatebase getInstance(Context context){
        synchronized (AppDatebase.class){
            if (datebase == null){
                synchronized (AppDatebase.class) {
                    // If the version number changes without a migration, the table is dropped and
                    // recreated, which loses the stored download records.
                    datebase = Room.databaseBuilder(context, AppDatebase.class, "SunmiDown.db")
                            .allowMainThreadQueries()//在主线程中进行查询操作而不是报错
                            .fallbackToDestructiveMigration()//版本号发生改变且没有迁移时重建数据库，不做数据迁移
                            .build();
                }
            }
        }
        return datebase;
    }

    public abstract DownInfoDao downInfoDao();
}
