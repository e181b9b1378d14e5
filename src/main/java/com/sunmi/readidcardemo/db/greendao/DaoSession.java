/*
 * Holds one instance of each table DAO for a single session. Each DAO gets its own copy of the
 * DaoConfig from DaoMaster, with an identity scope of the requested type. Build the session
 * through DaoMaster.newSession, so the config map already holds all four DAO classes. clear
 * empties the cached entities of every DAO at once.
 */
package com.sunmi.readidcardemo.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sunmi.readidcardemo.greendao.Attendance;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.greendao.Worker;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig attendanceDaoConfig;
    private final DaoConfig personInfoDaoConfig;
    private final DaoConfig recordInfoDaoConfig;
    private final DaoConfig workerDaoConfig;

    private final AttendanceDao attendanceDao;
    private final PersonInfoDao personInfoDao;
    private final RecordInfoDao recordInfoDao;
    private final WorkerDao workerDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // only, not to other sessions built from the same map.
        attendanceDaoConfig = daoConfigMap.get(AttendanceDao.class).clone();
        attendanceDaoConfig.initIdentityScope(type);

        personInfoDaoConfig = daoConfigMap.get(PersonInfoDao.class).clone();
        personInfoDaoConfig.initIdentityScope(type);

        recordInfoDaoConfig = daoConfigMap.get(RecordInfoDao.class).clone();
        recordInfoDaoConfig.initIdentityScope(type);

        workerDaoConfig = daoConfigMap.get(WorkerDao.class).clone();
        workerDaoConfig.initIdentityScope(type);

        // Each DAO is created after its config's identity scope is set up, because the DAO takes
        // that scope from the config when it is constructed.
        attendanceDao = new AttendanceDao(attendanceDaoConfig, this);
        personInfoDao = new PersonInfoDao(personInfoDaoConfig, this);
        recordInfoDao = new RecordInfoDao(recordInfoDaoConfig, this);
        workerDao = new WorkerDao(workerDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the matching DAO
        // from an entity alone.
        registerDao(Attendance.class, attendanceDao);
        registerDao(PersonInfo.class, personInfoDao);
        registerDao(RecordInfo.class, recordInfoDao);
        registerDao(Worker.class, workerDao);
    }

    public void clear() {
        // Dropping the cached entities makes later loads read rows from the database again,
        // instead of returning objects held from earlier queries in this session.
        attendanceDaoConfig.clearIdentityScope();
        personInfoDaoConfig.clearIdentityScope();
        recordInfoDaoConfig.clearIdentityScope();
        workerDaoConfig.clearIdentityScope();
    }

    public AttendanceDao getAttendanceDao() {
        return attendanceDao;
    }

    public PersonInfoDao getPersonInfoDao() {
        return personInfoDao;
    }

    public RecordInfoDao getRecordInfoDao() {
        return recordInfoDao;
    }

    public WorkerDao getWorkerDao() {
        return workerDao;
    }

}
