/*
 * Maps RecordInfo objects to rows of the RECORD_INFO table through greenDAO's AbstractDao, keyed
 * by a Long id. The first thirteen columns have the same names, types and order as PERSON_INFO.
 * After them come pushRecord, the only primitive field and stored as INTEGER NOT NULL, and three
 * more nullable TEXT fields. createTable and dropTable manage the table, bindValues fills insert
 * and update statements, and the readEntity methods rebuild entities from cursor rows. Properties
 * ordinals, CREATE TABLE order, bind indices and cursor offsets must all move together when a
 * field is added or moved.
 */
package com.sunmi.readidcardemo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.sunmi.readidcardemo.greendao.RecordInfo;

/**
 * DAO for table "RECORD_INFO".
 */
public class RecordInfoDao extends AbstractDao<RecordInfo, Long> {

    /**
     * Name of the SQLite table this DAO uses; it matches the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "RECORD_INFO";

    /**
     * Properties of entity RecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and is stored in column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property Cmd = new Property(2, String.class, "cmd", false, "CMD");
        public final static Property ExpireTime = new Property(3, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property FacePicture = new Property(4, String.class, "facePicture", false, "FACE_PICTURE");
        public final static Property FacePictureX1 = new Property(5, String.class, "facePictureX1", false, "FACE_PICTURE_X1");
        public final static Property FacePictureX2 = new Property(6, String.class, "facePictureX2", false, "FACE_PICTURE_X2");
        public final static Property IcCard = new Property(7, String.class, "icCard", false, "IC_CARD");
        public final static Property IdCard = new Property(8, String.class, "idCard", false, "ID_CARD");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property PassPeriod = new Property(10, String.class, "passPeriod", false, "PASS_PERIOD");
        public final static Property StartTime = new Property(11, String.class, "startTime", false, "START_TIME");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        /**
         * PushRecord is an int, so it is never null; its column is declared NOT NULL, and a record
         * whose field was never set stores 0.
         */
        public final static Property PushRecord = new Property(13, int.class, "pushRecord", false, "PUSH_RECORD");
        public final static Property RecordType = new Property(14, String.class, "recordType", false, "RECORD_TYPE");
        public final static Property RegTime = new Property(15, String.class, "regTime", false, "REG_TIME");
        /**
         * GateDirection is the last property, at ordinal 16, so an entity occupies 17 cursor
         * columns, from offset to offset + 16.
         */
        public final static Property GateDirection = new Property(16, String.class, "gateDirection", false, "GATE_DIRECTION");
    }

    /**
     * This constructor builds a DAO with no session; DaoSession uses the two-argument form, which
     * links the DAO to itself.
     */
    public RecordInfoDao(DaoConfig config) {
        super(config);
    }

    public RecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is instead of the CREATE failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERSON_ID\" TEXT," + // 1: personId
                "\"CMD\" TEXT," + // 2: cmd
                "\"EXPIRE_TIME\" TEXT," + // 3: expireTime
                "\"FACE_PICTURE\" TEXT," + // 4: facePicture
                "\"FACE_PICTURE_X1\" TEXT," + // 5: facePictureX1
                "\"FACE_PICTURE_X2\" TEXT," + // 6: facePictureX2
                "\"IC_CARD\" TEXT," + // 7: icCard
                "\"ID_CARD\" TEXT," + // 8: idCard
                "\"NAME\" TEXT," + // 9: name
                "\"PASS_PERIOD\" TEXT," + // 10: passPeriod
                "\"START_TIME\" TEXT," + // 11: startTime
                "\"TYPE\" TEXT," + // 12: type
                "\"PUSH_RECORD\" INTEGER NOT NULL," + // 13: pushRecord
                "\"RECORD_TYPE\" TEXT," + // 14: recordType
                "\"REG_TIME\" TEXT," + // 15: regTime
                "\"GATE_DIRECTION\" TEXT);"); // 16: gateDirection
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes all stored records. With ifExists false, the statement fails
        // when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordInfo entity) {
        // Clearing first sets every parameter back to NULL. Without this, a statement reused for a
        // second entity would keep the first entity's values wherever the second entity has a null
        // field.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each parameter number is the property ordinal plus one, because parameters count from 1:
        // personId is ordinal 1 and binds to parameter 2.
        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(2, personId);
        }

        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(3, cmd);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(4, expireTime);
        }

        String facePicture = entity.getFacePicture();
        if (facePicture != null) {
            stmt.bindString(5, facePicture);
        }

        String facePictureX1 = entity.getFacePictureX1();
        if (facePictureX1 != null) {
            stmt.bindString(6, facePictureX1);
        }

        String facePictureX2 = entity.getFacePictureX2();
        if (facePictureX2 != null) {
            stmt.bindString(7, facePictureX2);
        }

        String icCard = entity.getIcCard();
        if (icCard != null) {
            stmt.bindString(8, icCard);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(9, idCard);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String passPeriod = entity.getPassPeriod();
        if (passPeriod != null) {
            stmt.bindString(11, passPeriod);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(12, startTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
        // pushRecord is bound without a null check because an int always has a value. Ordinal 13
        // becomes parameter 14, and bindLong widens the int.
        stmt.bindLong(14, entity.getPushRecord());

        // From here the bind indices continue past the primitive column: recordType is ordinal 14
        // and parameter 15.
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(15, recordType);
        }

        String regTime = entity.getRegTime();
        if (regTime != null) {
            stmt.bindString(16, regTime);
        }

        // gateDirection is the final column, ordinal 16 and parameter 17; the statement has 17
        // parameters in all.
        String gateDirection = entity.getGateDirection();
        if (gateDirection != null) {
            stmt.bindString(17, gateDirection);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordInfo entity) {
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

        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(3, cmd);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(4, expireTime);
        }

        String facePicture = entity.getFacePicture();
        if (facePicture != null) {
            stmt.bindString(5, facePicture);
        }

        String facePictureX1 = entity.getFacePictureX1();
        if (facePictureX1 != null) {
            stmt.bindString(6, facePictureX1);
        }

        String facePictureX2 = entity.getFacePictureX2();
        if (facePictureX2 != null) {
            stmt.bindString(7, facePictureX2);
        }

        String icCard = entity.getIcCard();
        if (icCard != null) {
            stmt.bindString(8, icCard);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(9, idCard);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String passPeriod = entity.getPassPeriod();
        if (passPeriod != null) {
            stmt.bindString(11, passPeriod);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(12, startTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
        // As in the other overload, pushRecord is bound unconditionally to parameter 14.
        stmt.bindLong(14, entity.getPushRecord());

        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(15, recordType);
        }

        String regTime = entity.getRegTime();
        if (regTime != null) {
            stmt.bindString(16, regTime);
        }

        String gateDirection = entity.getGateDirection();
        if (gateDirection != null) {
            stmt.bindString(17, gateDirection);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's id column. A NULL id gives a null key
        // rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading the column at offset + ordinal for each field. With
        // offset 0, pushRecord comes from column 13 and gateDirection from column 16. Text columns
        // are checked with isNull so that NULL becomes a Java null. pushRecord is read with getInt
        // directly because its column is NOT NULL.
        RecordInfo entity = new RecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cmd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // expireTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // facePicture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // facePictureX1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // facePictureX2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icCard
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idCard
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // passPeriod
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.getInt(offset + 13), // pushRecord
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // recordType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // regTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // gateDirection
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordInfo entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCmd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpireTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFacePicture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFacePictureX1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFacePictureX2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcCard(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdCard(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPassPeriod(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The only field set without an isNull check, because its column cannot hold NULL.
        entity.setPushRecord(cursor.getInt(offset + 13));
        entity.setRecordType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGateDirection(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }

    @Override
    protected final Long updateKeyAfterInsert(RecordInfo entity, long rowId) {
        // Stores the row id SQLite assigned on insert in the entity, so that later updates and
        // deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordInfo entity) {
        // A null id marks an entity that has not been inserted yet. The entity itself must not be
        // null, since getId is called directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true is passed to greenDAO's AbstractDao as a fixed answer for RecordInfo
        // entities.
        return true;
    }

}
