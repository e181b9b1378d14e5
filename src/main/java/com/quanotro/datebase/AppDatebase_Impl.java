/*
 * Implements the abstract database for Room. createOpenHelper gives Room a RoomOpenHelper whose
 * delegate creates, drops and checks the DownInfo table for schema version 4. onOpen stores the
 * database and starts invalidation tracking before any user callbacks run. The DAO is created on
 * first request and reused afterwards, and clearAllTables empties the table inside a transaction.
 */
package com.quanotro.datebase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatebase_Impl extends AppDatebase {
  private volatile DownInfoDao _downInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings identify the expected schema, and RoomOpenHelper compares them with the
    // value stored in room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `localPath` TEXT, `downloadState` INTEGER)");
        // The unique index on url is what lets insert with REPLACE overwrite the existing row for
        // a url instead of adding a second one.
        _db.execSQL("CREATE UNIQUE INDEX `index_DownInfo_url` ON `DownInfo` (`url`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity so that a later open can tell whether the file matches this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1c5c1845d96b6344c38f58efe291103a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DownInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before invalidation tracking starts and before the callbacks run, so both see the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of DownInfo: id is the only primary key column, at position 1, while the
        // other columns have position 0, and no column is declared not null.
        final HashMap<String, TableInfo.Column> _columnsDownInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsDownInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsDownInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsDownInfo.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsDownInfo.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownInfo = new HashSet<TableInfo.Index>(1);
        _indicesDownInfo.add(new TableInfo.Index("index_DownInfo_url", true, Arrays.asList("url")));
        final TableInfo _infoDownInfo = new TableInfo("DownInfo", _columnsDownInfo, _foreignKeysDownInfo, _indicesDownInfo);
        final TableInfo _existingDownInfo = TableInfo.read(_db, "DownInfo");
        // After a migration, any difference from this expected table in columns, indices or
        // foreign keys stops the open with an exception that lists both versions.
        if (! _infoDownInfo.equals(_existingDownInfo)) {
          throw new IllegalStateException("Migration didn't properly handle DownInfo(com.quanotro.bean.DownInfo).\n"
                  + " Expected:\n" + _infoDownInfo + "\n"
                  + " Found:\n" + _existingDownInfo);
        }
      }
    }, "1c5c1845d96b6344c38f58efe291103a", "10bc8df1f3e336eb31aad33aafda8052");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DownInfo");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DownInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log and then vacuuming shrinks the file. VACUUM is skipped
      // while a transaction is still open because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownInfoDao downInfoDao() {
    // The volatile field allows a lock-free return once it is set, and the check under the lock
    // ensures that only one DownInfoDao_Impl is ever created.
    if (_downInfoDao != null) {
      return _downInfoDao;
    } else {
      synchronized(this) {
        if(_downInfoDao == null) {
          _downInfoDao = new DownInfoDao_Impl(this);
        }
        return _downInfoDao;
      }
    }
  }
}
