/*
 * Room queries for DownInfo rows, keyed by url or local path. Insert replaces any row whose id or
 * unique url already exists, update changes only the download state, and lookups return lists that
 * are empty when nothing matches.
 */
package com.quanotro.datebase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanotro.bean.DownInfo;

import java.util.List;

@Dao
public interface DownInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(DownInfo... downInfos);

    @Query("DELETE FROM DownInfo")
    public void deleteAll();

    @Query("DELETE FROM DownInfo WHERE localPath=:localpath")
    public void deleteByLocalpath(String localpath);

    @Query("DELETE FROM DownInfo WHERE url=:url")
    public void deleteByUrl(String url);

    /**
     * Matches by url, so the unique url index means at most one row changes; an unknown url
     * changes nothing.
     */
    @Query("Update DownInfo SET downloadState = :downloadState WHERE url=:url")
    public void update(String url, Integer downloadState);//根据url来更新

    @Query("SELECT * FROM DownInfo WHERE url=:url")
    public List<DownInfo> getByUrl(String url);

    @Query("SELECT * FROM DownInfo WHERE localPath=:localpath")
    public List<DownInfo> getByLocalpath(String localpath);
}
