/*
 * Opens a greenDAO session that holds a single EventDataEntityDao, built from the master's
 * configuration.
 */
package com.solrato.lib.ubt.db.gen;

import com.solrato.core.ubt.db.EventDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class EventDataSession extends AbstractDaoSession {

    private final DaoConfig eventDataEntityDaoConfig;

    private final EventDataEntityDao eventDataEntityDao;

    public EventDataSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session, leaving the
        // master's map and other sessions untouched.
        eventDataEntityDaoConfig = daoConfigMap.get(EventDataEntityDao.class).clone();
        eventDataEntityDaoConfig.initIdentityScope(type);

        eventDataEntityDao = new EventDataEntityDao(eventDataEntityDaoConfig, this);

        // Registering under EventDataEntity lets the session's generic insert, load and query
        // methods find this DAO.
        registerDao(EventDataEntity.class, eventDataEntityDao);
    }
    
    public EventDataEntityDao getEventDataEntityDao() {
        return eventDataEntityDao;
    }

}
