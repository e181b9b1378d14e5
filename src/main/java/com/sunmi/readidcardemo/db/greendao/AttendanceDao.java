/*
 * Maps Attendance objects to rows of the ATTENDANCE table through greenDAO's AbstractDao, keyed by
 * a Long id. createTable and dropTable manage the table itself. bindValues copies an entity's
 * fields into a prepared statement for insert or update, and the two readEntity methods turn a
 * cursor row back into an entity. One fixed column order links everything: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indices and the cursor offsets. Adding
 * or moving a field means changing all four together, or values land in the wrong columns.
 */
package com.sunmi.readidcardemo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.sunmi.readidcardemo.greendao.Attendance;

/**
 * DAO for table "ATTENDANCE".
 */
public class AttendanceDao extends AbstractDao<Attendance, Long> {

    /**
     * Name of the SQLite table this DAO reads and writes; it matches the quoted name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "ATTENDANCE";

    /**
     * Properties of entity Attendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its zero-based column ordinal, which readEntity adds
         * to the cursor offset. Id is the only primary-key property and maps to column _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property IdCardNum = new Property(2, String.class, "idCardNum", false, "ID_CARD_NUM");
        public final static Property AttendanceTime = new Property(3, String.class, "attendanceTime", false, "ATTENDANCE_TIME");
        /**
         * Stored as INTEGER 1 or 0, because SQLite has no boolean column type.
         */
        public final static Property IsInAttendance = new Property(4, boolean.class, "isInAttendance", false, "IS_IN_ATTENDANCE");
        public final static Property ImgPaht = new Property(5, String.class, "imgPaht", false, "IMG_PAHT");
        /**
         * lng and lat are primitive doubles, so their columns are REAL NOT NULL and an entity
         * without coordinates stores 0.0 rather than NULL.
         */
        public final static Property Lng = new Property(6, double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(7, double.class, "lat", false, "LAT");
    }

    /**
     * This constructor takes only a config and links no session; the two-argument form is the one
     * DaoSession uses.
     */
    public AttendanceDao(DaoConfig config) {
        super(config);
    }

    public AttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, asking for a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personId
                "\"ID_CARD_NUM\" TEXT," + // 2: idCardNum
                "\"ATTENDANCE_TIME\" TEXT," + // 3: attendanceTime
                "\"IS_IN_ATTENDANCE\" INTEGER NOT NULL," + // 4: isInAttendance
                "\"IMG_PAHT\" TEXT," + // 5: imgPaht
                "\"LNG\" REAL NOT NULL," + // 6: lng
                "\"LAT\" REAL NOT NULL);"); // 7: lat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attendance entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL rather than keeping a value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }

        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(3, idCardNum);
        }

        String attendanceTime = entity.getAttendanceTime();
        if (attendanceTime != null) {
            stmt.bindString(4, attendanceTime);
        }
        // Primitive fields are bound unconditionally because they can never be null, matching
        // their NOT NULL columns; true becomes 1 and false becomes 0.
        stmt.bindLong(5, entity.getIsInAttendance() ? 1L: 0L);

        String imgPaht = entity.getImgPaht();
        if (imgPaht != null) {
            stmt.bindString(6, imgPaht);
        }
        // Parameter numbers run one ahead of the ordinals because statement parameters count from
        // 1: lng is ordinal 6 but parameter 7, and lat is ordinal 7 but parameter 8.
        stmt.bindDouble(7, entity.getLng());
        stmt.bindDouble(8, entity.getLat());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Attendance entity) {
        // Same bindings as the DatabaseStatement overload, applied to a raw Android
        // SQLiteStatement; the two methods must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }

        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(3, idCardNum);
        }

        String attendanceTime = entity.getAttendanceTime();
        if (attendanceTime != null) {
            stmt.bindString(4, attendanceTime);
        }
        stmt.bindLong(5, entity.getIsInAttendance() ? 1L: 0L);

        String imgPaht = entity.getImgPaht();
        if (imgPaht != null) {
            stmt.bindString(6, imgPaht);
        }
        stmt.bindDouble(7, entity.getLng());
        stmt.bindDouble(8, entity.getLat());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, the id. For example, with
        // offset 0 the id is read from column 0; with offset 3 it is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Attendance readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. Nullable columns are checked with isNull so
        // that NULL becomes a Java null. The NOT NULL columns are read directly, and getShort(...)
        // != 0 turns the stored 1 or 0 back into a boolean.
        Attendance entity = new Attendance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idCardNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attendanceTime
            cursor.getShort(offset + 4) != 0, // isInAttendance
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgPaht
            cursor.getDouble(offset + 6), // lng
            cursor.getDouble(offset + 7) // lat
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attendance entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, using the same
        // offsets and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCardNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttendanceTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsInAttendance(cursor.getShort(offset + 4) != 0);
        entity.setImgPaht(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLng(cursor.getDouble(offset + 6));
        entity.setLat(cursor.getDouble(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Attendance entity, long rowId) {
        // Copies the row id that SQLite assigned on insert back into the entity, so a later update
        // or delete can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Attendance entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attendance entity) {
        // A null id means the entity has no row yet. Unlike getKey, this calls getId without a
        // null check, so the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
