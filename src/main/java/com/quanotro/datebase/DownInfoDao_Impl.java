/*
 * Reads and writes DownInfo rows (id, url, localPath, downloadState) in a Room database for the
 * DownInfoDao interface. The constructor compiles fixed SQL once: one insert adapter plus four
 * shared statements, one for the state update and three for the deletes. Each write method
 * acquires its statement, binds the arguments, runs it inside a transaction and releases it in
 * finally. The two lookups instead take a pooled RoomSQLiteQuery, copy the cursor rows into new
 * DownInfo objects, then close the cursor and release the query. Every nullable value is bound as
 * SQL NULL and read back as null.
 */
package com.quanotro.datebase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanotro.bean.DownInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DownInfoDao_Impl implements DownInfoDao {
  /**
   * Runs the transactions and queries; every adapter and statement below is built against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDownInfo;

  /**
   * Shared statements are compiled once and reused; each acquire in the methods below is paired
   * with a release in finally so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalpath;

  public DownInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownInfo = new EntityInsertionAdapter<DownInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a key or unique constraint replace the stored row
        // instead of failing; the column order fixes placeholders 1 to 4 used in bind.
        return "INSERT OR REPLACE INTO `DownInfo`(`id`,`url`,`localPath`,`downloadState`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownInfo value) {
        // Each boxed field is checked first, because passing a null Long or Integer to bindLong
        // would unbox it and throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalPath());
        }
        if (value.getDownloadState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDownloadState());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the state and 2 is the url, so update binds them in that order, the
        // reverse of its parameter list.
        final String _query = "Update DownInfo SET downloadState = ? WHERE url=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownInfo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownInfo WHERE url=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByLocalpath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownInfo WHERE localPath=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DownInfo... downInfo) {
    // All given entries go in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every one back; an empty array writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownInfo.insert(downInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String url, Integer downloadState) {
    // Acquired before the transaction so finally can always release it, even if binding or
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (downloadState == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, downloadState);
      }
      _argIndex = 2;
      // A null url binds NULL, and url=NULL is never true in SQL, so no row is updated.
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      // The number of changed rows is discarded, so callers cannot tell whether any row had this
      // url.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; otherwise the change is rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause every row of the table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByUrl(String url) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in update, a null url matches no row and deletes nothing.
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrl.release(_stmt);
    }
  }

  @Override
  public void deleteByLocalpath(String localPath) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalpath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null path matches no row, since localPath=NULL is never true.
      if (localPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, localPath);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLocalpath.release(_stmt);
    }
  }

  @Override
  public List<DownInfo> getByLocalpath(String localPath) {
    final String _sql = "SELECT * FROM DownInfo WHERE localPath=?";
    // Takes a pooled query object with one argument slot; it must be released in finally to go
    // back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localPath);
    }
    // Runs outside a transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      // Presized to the row count; with no matches the method returns an empty list, never null.
      final List<DownInfo> _result = new ArrayList<DownInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownInfo _item;
        _item = new DownInfo();
        final Long _tmpId;
        // The NULL check keeps a missing id as null instead of a primitive value from getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _item.setLocalPath(_tmpLocalPath);
        final Integer _tmpDownloadState;
        // Same NULL handling for the state, so a null state stays distinct from state 0.
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _item.setDownloadState(_tmpDownloadState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released; both run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownInfo> getByUrl(String url) {
    // Same steps as getByLocalpath with url as the filter; a null url returns an empty list.
    final String _sql = "SELECT * FROM DownInfo WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final List<DownInfo> _result = new ArrayList<DownInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownInfo _item;
        _item = new DownInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _item.setLocalPath(_tmpLocalPath);
        final Integer _tmpDownloadState;
        if (_cursor.isNull(_cursorIndexOfDownloadState)) {
          _tmpDownloadState = null;
        } else {
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        }
        _item.setDownloadState(_tmpDownloadState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
