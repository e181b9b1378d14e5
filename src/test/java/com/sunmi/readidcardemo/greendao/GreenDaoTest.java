/*
 * Checks the greenDAO storage of the app's entities under Robolectric. Every field written must
 * survive closing the database and opening a fresh DaoMaster and session over it. The person-id
 * and push-flag queries must find the rows again. A set built from records must keep one record
 * per person. Deleting attendance by person id must leave the other persons' rows. Entities are
 * filled by reflection, so a field added to an entity is covered without changing these tests.
 */
package com.sunmi.readidcardemo.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.db.greendao.DaoMaster;
import com.sunmi.readidcardemo.db.greendao.DaoSession;
import com.sunmi.readidcardemo.db.greendao.PersonInfoDao;
import com.sunmi.readidcardemo.db.greendao.RecordInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoTest {

    /** An entity with every field but the key set to a value of its own. */
    private static <T> T filled(Class<T> type) throws Exception {
        // Needs an accessible no-argument constructor. Fields come in declaration order, and i
        // counts every field, even those left unset. For fields String name, int a, Long id,
        // double b the values are "name-Type", 2, unset and 4.25.
        T entity = type.getDeclaredConstructor().newInstance();
        int i = 1;
        for (Field f : type.getDeclaredFields()) {
            f.setAccessible(true);
            Class<?> t = f.getType();
            // Field name plus class name keeps each String distinct across fields and entity
            // types. Types other than the four handled, such as a boxed Long key, keep their
            // default, so the key stays null.
            if (t == String.class) f.set(entity, f.getName() + "-" + type.getSimpleName());
            else if (t == int.class) f.set(entity, i);
            else if (t == boolean.class) f.set(entity, true);
            else if (t == double.class) f.set(entity, i + 0.25);
            i++;
        }
        return entity;
    }

    /**
     * Compares every declared field, the key included, and names a mismatch as Class.field. actual
     * must be of the same class, since the fields read from it are those of expected's class.
     */
    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
        }
    }

    @Test
    public void writtenRowsSurviveReopenAndReadBackEveryField() throws Exception {
        DaoSession session = IApp.getInstance().getDaoSession();
        PersonInfo person = filled(PersonInfo.class);
        RecordInfo offline = filled(RecordInfo.class);
        // The two records are filled identically and differ only in the push flag, so the
        // PushRecord = 0 query below must return the offline one alone.
        offline.setPushRecord(0);
        RecordInfo pushed = filled(RecordInfo.class);
        pushed.setPushRecord(1);
        List<Object> written = Arrays.asList(person, offline, pushed, filled(Attendance.class), filled(Worker.class));
        for (Object entity : written) {
            session.insert(entity);
        }
        // Closing the database means the rows below come back through a new connection and a new
        // session, not from this session's cache.
        session.getDatabase().close();

        // A restart: a new master and session over the same database file.
        DaoSession reopened = new DaoMaster(new DaoMaster.DevOpenHelper(IApp.getInstance(), "attendance.db")
                .getWritableDb()).newSession();
        for (Object entity : written) {
            // The list holds plain Objects, so the key for load is read through getId by
            // reflection.
            Object back = reopened.load(entity.getClass(), entity.getClass().getMethod("getId").invoke(entity));
            assertSameFields(entity, back);
        }
        // The queries the check-in and sync jobs run find them again.
        List<PersonInfo> found = reopened.getPersonInfoDao().queryBuilder()
                .where(PersonInfoDao.Properties.PersonId.eq(person.getPersonId())).build().list();
        assertEquals(person.getId(), found.get(0).getId());
        List<RecordInfo> unsynced = reopened.getRecordInfoDao().queryBuilder()
                .where(RecordInfoDao.Properties.PushRecord.eq(0)).build().list();
        assertEquals(1, unsynced.size());
        assertEquals(offline.getId(), unsynced.get(0).getId());
        reopened.getDatabase().close();
    }

    private static RecordInfo record(String personId, String regTime) {
        RecordInfo r = new RecordInfo();
        r.setPersonId(personId);
        r.setRegTime(regTime);
        r.setGateDirection("in");
        return r;
    }

    @Test
    public void recordsOfOnePersonCollapseToTheNewest() {
        RecordInfoDao dao = IApp.getInstance().getDaoSession().getRecordInfoDao();
        dao.insert(record("p1", "2026-12-16 08:00:00"));
        dao.insert(record("p2", "2026-12-17 08:30:00"));
        dao.insert(record("p1", "2026-12-17 09:00:00"));
        // RegTime strings in this fixed format sort by text as they do by time. Descending order
        // therefore gives p1's later record, then p2, then p1's earlier one.
        List<RecordInfo> list = dao.queryBuilder().orderDesc(RecordInfoDao.Properties.RegTime).list();

        // A LinkedHashSet keeps the first of any equal elements in insertion order. Passing the
        // asserts below needs RecordInfo equality that treats records of one person as equal, so
        // the newest per person survives, newest first.
        List<RecordInfo> kept = new ArrayList<>(new LinkedHashSet<>(list));

        assertEquals(2, kept.size());
        assertEquals("p1", kept.get(0).getPersonId());
        assertEquals("2026-12-17 09:00:00", kept.get(0).getRegTime());
        assertEquals("p2", kept.get(1).getPersonId());
        // Equal times with different persons must still compare unequal, so equality has to depend
        // on the person.
        assertNotEquals(record("p1", "x"), record("p3", "x"));
    }

    private static Attendance attendance(String personId, String idCardNum) {
        // A null key, and the same values for every row of one person, so the two rows for person
        // a differ only in their key.
        return new Attendance(null, personId, idCardNum, "2026-12-17 08:00:00", true, "img", 1, 2);
    }

    @Test
    public void deleteAttendanceRemovesOnlyThatPersonsRows() {
        AttendanceHelper.insertData(attendance("a", "110"));
        AttendanceHelper.insertData(attendance("a", "110"));
        AttendanceHelper.insertData(attendance("b", "220"));

        // Both rows of a must go, including the duplicate, while b's single row stays.
        AttendanceHelper.deleteAttendance("a");

        List<Attendance> left = AttendanceHelper.queryAll();
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).getPersonId());
    }
}
