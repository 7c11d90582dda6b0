/*
 * Builds one working set of DAOs over a database. For each of the five DAO classes it copies the
 * configuration from the master's map, gives the copy an identity scope of the requested type,
 * creates the DAO on it and registers it under its entity class. The configurations stay in fields
 * so clear can empty every identity scope at once.
 */
package com.brimevex.mall.entity.dbEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyGoodsIdDaoConfig;
    private final DaoConfig collectGoodsIdDaoConfig;
    private final DaoConfig collectShopIdDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig searchOrderRecordDaoConfig;

    private final HistoryGoodsIdDao historyGoodsIdDao;
    private final CollectGoodsIdDao collectGoodsIdDao;
    private final CollectShopIdDao collectShopIdDao;
    private final SearchRecordDao searchRecordDao;
    private final SearchOrderRecordDao searchOrderRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own configuration and cache; without it, sessions made
        // from the same master would share one identity scope. A DAO class missing from the map
        // makes get return null, and this line then throws.
        historyGoodsIdDaoConfig = daoConfigMap.get(HistoryGoodsIdDao.class).clone();
        historyGoodsIdDaoConfig.initIdentityScope(type);

        collectGoodsIdDaoConfig = daoConfigMap.get(CollectGoodsIdDao.class).clone();
        collectGoodsIdDaoConfig.initIdentityScope(type);

        collectShopIdDaoConfig = daoConfigMap.get(CollectShopIdDao.class).clone();
        collectShopIdDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        searchOrderRecordDaoConfig = daoConfigMap.get(SearchOrderRecordDao.class).clone();
        searchOrderRecordDaoConfig.initIdentityScope(type);


        // The DAOs are created only after their configurations have identity scopes, and each gets
        // this session as its owner.
        historyGoodsIdDao = new HistoryGoodsIdDao(historyGoodsIdDaoConfig, this);
        collectGoodsIdDao = new CollectGoodsIdDao(collectGoodsIdDaoConfig, this);
        collectShopIdDao = new CollectShopIdDao(collectShopIdDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        searchOrderRecordDao = new SearchOrderRecordDao(searchOrderRecordDaoConfig, this);


        // Registering by entity class lets the session's generic methods, such as insert or load,
        // find the right DAO from an object or a class.
        registerDao(HistoryGoodsId.class, historyGoodsIdDao);
        registerDao(CollectGoodsId.class, collectGoodsIdDao);
        registerDao(CollectShopId.class, collectShopIdDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(SearchOrderRecord.class, searchOrderRecordDao);
    }

    /**
     * Empties each DAO's identity scope, so the next load reads from the database instead of
     * returning a cached object; objects already handed out are left as they are.
     */
    public void clear() {
        historyGoodsIdDaoConfig.clearIdentityScope();
        collectGoodsIdDaoConfig.clearIdentityScope();
        collectShopIdDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        searchOrderRecordDaoConfig.clearIdentityScope();
    }

    public HistoryGoodsIdDao getHistoryGoodsIdDao() {
        return historyGoodsIdDao;
    }

    public CollectGoodsIdDao getCollectGoodsIdDao() {
        return collectGoodsIdDao;
    }

    public CollectShopIdDao getCollectShopIdDao() {
        return collectShopIdDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public SearchOrderRecordDao getSearchOrderRecordDao() {
        return searchOrderRecordDao;
    }

}
