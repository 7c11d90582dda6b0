/*
 * Stores and queries favourite goods and shops, browsing history and two kinds of search records
 * in greenDAO databases. Most methods go through getSession2, which opens one database per
 * logged-in uid, or "default-db" when logged out, and keeps a single cached session. When the uid
 * changes, getSession2 closes the previous database before opening the new one. Plain search
 * records always use the "default-db" database through getDefaultSession, whichever user is logged
 * in. History rows get a timestamp when saved and are read back only inside a retention window,
 * newest first.
 */
package com.brimevex.mall.utils;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectGoodsIdDao;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.dbEntity.CollectShopIdDao;
import com.brimevex.mall.entity.dbEntity.DaoMaster;
import com.brimevex.mall.entity.dbEntity.DaoSession;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsIdDao;
import com.brimevex.mall.entity.dbEntity.SearchOrderRecord;
import com.brimevex.mall.entity.dbEntity.SearchOrderRecordDao;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.entity.dbEntity.SearchRecordDao;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoUtils {
    /**
     * Session for the database named by currentDbName; getSession2 replaces it, and closes its
     * database, when the uid changes.
     */
    private static DaoSession currentSession;
    /**
     * Lazily opened "default-db" session, used only while currentSession points at a different
     * database.
     */
    private static DaoSession defaultSession;
    /**
     * Name of the database behind currentSession; it starts as "default-db", so a first call while
     * logged out opens that file.
     */
    private static String currentDbName = "default-db";
    /**
     * 15 days in milliseconds: 15 * 24 * 60 * 60 * 1000 = 1,296,000,000, which still fits in an
     * int before it is widened to long.
     */
    private static long historyRetentionMillis = 15 * 24 * 60 * 60 * 1000;
    //缓存UID对应DaoSession - 每次都new会很耗时
    public static DaoSession getSession2() {
        String uid = "default-db";
        // A uid is used only when a profile exists and the user is logged in; otherwise, or when
        // the uid is empty, the shared "default-db" database is used.
        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            uid = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().getUid_h();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "default-db";
        }
        // Reopens only when nothing is cached or the uid differs. For example, logging in as user
        // A after browsing logged out closes "default-db" and opens a database named by A's uid,
        // and later calls for A reuse that session.
        if (null == currentSession || !currentDbName.equals(uid)) {
            if (currentSession != null) {
                // Only one per-user database stays open, so the old one is closed before the
                // switch.
                currentSession.getDatabase().close();
            }
            currentDbName = uid;
            Database writableDatabase = new DbOpenHelper(MainApp.getContext(), currentDbName, null).getWritableDb();
            DaoMaster daoMaster = new DaoMaster(writableDatabase);
            //数据会话
            currentSession = daoMaster.newSession();
        }
        return currentSession;
    }

    private static DaoSession getDefaultSession() {//默认数据库的数据会话
         // Reuses the cached session when it already points at "default-db", which avoids a second
         // session on that file in this case.
         if (currentSession != null && currentDbName.equals("default-db")) {
            return currentSession;
        }

        // Created at most once; nothing in this class closes or resets it.
        if (defaultSession == null) {
            Database writableDatabase = new DbOpenHelper(MainApp.getContext(), "default-db", null).getWritableDb();
            DaoMaster daoMaster = new DaoMaster(writableDatabase);
            //数据会话
            defaultSession = daoMaster.newSession();
        }
        return defaultSession;
    }

    //添加收藏或历史记录
    public static void save(Object collectGoodsId) {
        // Dispatches on the runtime type. insertOrReplace overwrites a row with the same key
        // instead of adding a duplicate.
        if (collectGoodsId instanceof CollectGoodsId) {
            getSession2().getCollectGoodsIdDao().insertOrReplace((CollectGoodsId) collectGoodsId);
        } else if (collectGoodsId instanceof CollectShopId) {
            getSession2().getCollectShopIdDao().insertOrReplace((CollectShopId) collectGoodsId);
        }

        //历史数据
        else if (collectGoodsId instanceof HistoryGoodsId) {
            HistoryGoodsId historyGoodsId = (HistoryGoodsId) collectGoodsId;
            // Stamps the save time in milliseconds. getRecentHistory, observeRecentHistory and
            // getHistoryByUser filter and sort on this value, so a re-saved item moves to the
            // front.
            historyGoodsId.setCreateTime(System.currentTimeMillis());
            getSession2().getHistoryGoodsIdDao().insertOrReplace(historyGoodsId);
        } else {
            // Other types are only logged and nothing is written.
            AppLogger.debug("##########################################类型不对 : " + collectGoodsId.getClass() + "##########################################");
        }
    }

    //查询浏览历史记录是否已有
    public static List<HistoryGoodsId> queryHistory(String id, String myuId) {
        // An empty or null id returns null rather than an empty list, so callers must handle both
        // results.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<HistoryGoodsId> list = null;
        QueryBuilder<HistoryGoodsId> historyGoodsIdQueryBuilder = getSession2().getHistoryGoodsIdDao().queryBuilder();
        if (historyGoodsIdQueryBuilder == null) return null;
        // Matches on both content id and user id, so the same item viewed under another user id is
        // not returned.
        historyGoodsIdQueryBuilder.where(HistoryGoodsIdDao.Properties.ContentId.eq(id), HistoryGoodsIdDao.Properties.UserId.eq(myuId));
        list = historyGoodsIdQueryBuilder.list();
        return list;
    }

    //查询是否有收藏
    public static boolean isGoodsCollected(String id) {
        // An empty id counts as not collected. Otherwise the result is true if any row in the
        // current database has this content id; there is no user filter beyond the per-user
        // database itself.
        if (TextUtils.isEmpty(id)) return false;
        // 查询
        List<CollectGoodsId> list = null;
        QueryBuilder<CollectGoodsId> queryBuilder = getSession2().getCollectGoodsIdDao().queryBuilder();
        if (queryBuilder == null) return false;
        queryBuilder.where(CollectGoodsIdDao.Properties.ContentId.eq(id));

        list = queryBuilder.list();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isShopCollected(long id) {
        // 查询
        List<CollectShopId> list = null;
        QueryBuilder<CollectShopId> queryBuilder = getSession2().getCollectShopIdDao().queryBuilder();
        if (queryBuilder == null) return false;
        queryBuilder.where(CollectShopIdDao.Properties.ContentId.eq(id));
        // Runs the query once to log each matching row, then runs it again below to get the
        // result.
        for (CollectShopId collectShopId : queryBuilder.list()) {
            AppLogger.debug("商店数据库查出来的对象" + collectShopId.toString());
        }
        list = queryBuilder.list();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        } else {
            return true;
        }
    }

    public static void remove(Object goodsId) {
        if (goodsId instanceof CollectGoodsId) {
            QueryBuilder<CollectGoodsId> collectGoodsIdQueryBuilder = getSession2().getCollectGoodsIdDao().queryBuilder();

            if (collectGoodsIdQueryBuilder == null) return;
            CollectGoodsId id = (CollectGoodsId) goodsId;
            // Deletes by content id, so every stored row with that id is removed, not only the row
            // the passed object came from.
            collectGoodsIdQueryBuilder.where(CollectGoodsIdDao.Properties.ContentId.eq(id.getContentId()));
            //调用list方法执行查询，返回一个集合，可以对这个集合循环遍历，对相关条目执行删除
            List<CollectGoodsId> collectGoodsIds = collectGoodsIdQueryBuilder.list();
            for (Object collectGoodsId : collectGoodsIds) {
                if (collectGoodsId instanceof CollectGoodsId) {
                    getSession2().getCollectGoodsIdDao().delete((CollectGoodsId) collectGoodsId);
                }
            }

        } else if (goodsId instanceof CollectShopId) {
            QueryBuilder<CollectShopId> collectShopIdQueryBuilder = getSession2().getCollectShopIdDao().queryBuilder();

            if (collectShopIdQueryBuilder == null) return;
            CollectShopId id = (CollectShopId) goodsId;
            collectShopIdQueryBuilder.where(CollectShopIdDao.Properties.ContentId.eq(id.getContentId()));
            //调用list方法执行查询，返回一个集合，可以对这个集合循环遍历，对相关条目执行删除
            List<CollectShopId> collectShopIds = collectShopIdQueryBuilder.list();
            for (Object collectShopId : collectShopIds) {
                if (collectShopId instanceof CollectShopId) {
                    getSession2().getCollectShopIdDao().delete((CollectShopId) collectShopId);
                }
            }
        }//历史记录
        else if (goodsId instanceof HistoryGoodsId) {
            // History is deleted by the entity's own key, unlike the favourite branches; objects
            // of any other type are ignored.
            getSession2().getHistoryGoodsIdDao().delete((HistoryGoodsId) goodsId);
        }
    }

    public static void update2(Object goodsId) {
        // update writes an existing row by its key. Unlike save, it leaves a history item's
        // createTime as the caller set it.
        if (goodsId instanceof CollectGoodsId) {
            getSession2().getCollectGoodsIdDao().update((CollectGoodsId) goodsId);
        } else if (goodsId instanceof CollectShopId) {
            getSession2().getCollectShopIdDao().update((CollectShopId) goodsId);
        } else if (goodsId instanceof HistoryGoodsId) {
            getSession2().getHistoryGoodsIdDao().update((HistoryGoodsId) goodsId);
        } else {
            AppLogger.debug("##########################################类型不对 : " + goodsId.getClass() + "##########################################");
        }
    }

    public static <T> List<T> getRecentHistory() {  //查询保留期内的浏览历史记录
        long current = System.currentTimeMillis();

        // Keeps rows whose createTime is at or after now minus the 15-day window, newest first.
        // For example, now = 2,000,000,000,000 gives a cutoff of 1,998,704,000,000.
        Query<HistoryGoodsId> build = getSession2().getHistoryGoodsIdDao().queryBuilder().where(HistoryGoodsIdDao.Properties.CreateTime.ge(current - historyRetentionMillis)).orderDesc(HistoryGoodsIdDao.Properties.CreateTime).build();
        if (build != null) {
            // Unchecked cast: the list holds HistoryGoodsId whatever T the caller picks.
            List<T> list =  (List<T>) build.list();
            return list;
        }
        return null;
    }
    //创建被观察者
    public static Observable<List<HistoryGoodsId>> observeRecentHistory(long retentionMills){
        // Nothing is queried until someone subscribes. Each subscription runs a fresh query on the
        // subscribing thread, using its own current time and the given window in milliseconds.
        Observable<List<HistoryGoodsId>> haha = Observable.create(new ObservableOnSubscribe<List<HistoryGoodsId>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HistoryGoodsId>> e) throws Exception {
                long current = System.currentTimeMillis();
                Query<HistoryGoodsId> build = getSession2().getHistoryGoodsIdDao().queryBuilder().where(HistoryGoodsIdDao.Properties.CreateTime.ge(current - retentionMills)).orderDesc(HistoryGoodsIdDao.Properties.CreateTime).build();
                if (build != null) {
                    try {
                        List<HistoryGoodsId> list = build.list();
                        e.onNext(list);
                    }catch (Exception e2){
                        e.onNext(new ArrayList<HistoryGoodsId>());
                    }
                } else {
                    e.onNext(new ArrayList<HistoryGoodsId>());
                }
            }
        });
        return haha;
    }



    public static List<HistoryGoodsId> getHistoryByUser(String uid) {
        QueryBuilder<HistoryGoodsId> historyGoodsIdQueryBuilder = getSession2().getHistoryGoodsIdDao().queryBuilder();
        historyGoodsIdQueryBuilder.orderDesc(HistoryGoodsIdDao.Properties.CreateTime);
        // Same 15-day window as getRecentHistory, but limited to one user id and sorted newest
        // first.
        historyGoodsIdQueryBuilder.where(HistoryGoodsIdDao.Properties.UserId.eq(uid), HistoryGoodsIdDao.Properties.CreateTime.ge(System.currentTimeMillis() - historyRetentionMillis));

        if (historyGoodsIdQueryBuilder != null) {
            return historyGoodsIdQueryBuilder.list();
        }
        return null;
    }

    public static void saveSearchRecord(final SearchRecord record) {
        if (record == null) return;
        // Search records always go to "default-db", whichever user is logged in, so all accounts
        // on this device share them.
        if (getDefaultSession().getSearchRecordDao() == null) return;
        // The insert runs inside a transaction on that session.
        getDefaultSession().getSearchRecordDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                getDefaultSession().getSearchRecordDao().insertOrReplace(record);
            }
        });
    }

    public static void saveSearchOrderRecord(final SearchOrderRecord record){
        // Unlike plain search records, order searches are stored in the per-user database.
        final SearchOrderRecordDao searchOrderRecordDao = getSession2().getSearchOrderRecordDao();
        if(record ==null) return ;
        if(searchOrderRecordDao==null)return;
        searchOrderRecordDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                searchOrderRecordDao.insertOrReplace(record);
            }
        });
    }

    public static List<SearchOrderRecord> getSearchOrderRecords(){
        if(getSession2().getSearchOrderRecordDao()==null)return null;
        // Highest id first.
        Query<SearchOrderRecord> query =  getSession2().getSearchOrderRecordDao().queryBuilder().orderDesc(SearchOrderRecordDao.Properties.Id).build();
        if(query==null)return null;
        return query.list();
    }

    public static List<SearchRecord> getSearchRecords() {
        SearchRecordDao searchRecordDao = getDefaultSession().getSearchRecordDao();
        if (searchRecordDao == null) return null;
        // Reads from "default-db", the same database saveSearchRecord writes to, highest id first.
        Query<SearchRecord> query = searchRecordDao.queryBuilder().orderDesc(SearchRecordDao.Properties.Id).build();
        if (query == null) return null;
        return query.list();
    }

    public static void deleteSearchRecord(SearchRecord record) {
        SearchRecordDao searchRecordDao = getDefaultSession().getSearchRecordDao();
        if (searchRecordDao == null) return;
        // Deletes by the record's key.
        searchRecordDao.delete(record);
    }

    public static void  clearSearchOrderRecords(){
        SearchOrderRecordDao searchOrderRecordDao = getSession2().getSearchOrderRecordDao();
        if(searchOrderRecordDao==null)return;
        // Clears order searches only in the current user's database.
        searchOrderRecordDao.deleteAll();
    }
    public static void clearSearchRecords() {
        if (getDefaultSession().getSearchRecordDao() == null) return;
        // Clears the search list shared in "default-db".
        getDefaultSession().getSearchRecordDao().deleteAll();
    }

    public static void clearCollectGoods() {
        if (getSession2().getSearchRecordDao() == null) return;
        // Removes every goods favourite in the current database.
        getSession2().getCollectGoodsIdDao().deleteAll();
    }

    public static void clearCollectShops() {
        if (getSession2().getSearchRecordDao() == null) return;
        // Removes every shop favourite in the current database.
        getSession2().getCollectShopIdDao().deleteAll();
    }
}
