/*
 * Maps Worker objects to rows of the WORKER table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes id, personId and idCode into statement slots 1 to 3, and
 * readKey and readEntity read the same fields back from cursor columns offset+0 to offset+2.
 * updateKeyAfterInsert stores the generated row id on the entity. Column order must match across
 * Properties, createTable, bindValues and readEntity, or values land in the wrong columns.
 */
package com.sunmi.readidcardemo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.sunmi.readidcardemo.greendao.Worker;

/**
 * DAO for table "WORKER".
 */
public class WorkerDao extends AbstractDao<Worker, Long> {

    /**
     * Table name used by the DDL and by greenDAO queries.
     */
    public static final String TABLENAME = "WORKER";

    /**
     * Properties of entity Worker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset+0 and bind slot 1, and "_id" is the primary key
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property IdCode = new Property(2, String.class, "idCode", false, "ID_CODE");
    }

    public WorkerDao(DaoConfig config) {
        super(config);
    }

    public WorkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personId
                "\"ID_CODE\" TEXT);"); // 2: idCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Worker entity) {
        // Clearing first leaves null fields as NULL, so a reused statement does not keep a value
        // bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so AUTOINCREMENT picks the key on insert.
            stmt.bindLong(1, id);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }

        String idCode = entity.getIdCode();
        if (idCode != null) {
            stmt.bindString(3, idCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Worker entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }

        String idCode = entity.getIdCode();
        if (idCode != null) {
            stmt.bindString(3, idCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the Worker columns start anywhere in the cursor; with offset 3, the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Worker readEntity(Cursor cursor, int offset) {
        Worker entity = new Worker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // idCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Worker entity, int offset) {
        // Refreshes an existing instance in place instead of creating a new one, keeping the same
        // slot order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Worker entity, long rowId) {
        // Writes the insert's row id back so the entity now counts as having a key for hasKey and
        // getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Worker entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Worker entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls on Worker rows.
        return true;
    }

}
