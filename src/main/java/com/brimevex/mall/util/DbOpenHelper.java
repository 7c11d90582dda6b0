/*
 * Handles schema version changes by running the generated helper's own upgrade and then passing
 * four DAO classes to MigrationHelper. It supplies callbacks that create and drop tables through
 * the generated DaoMaster.
 */
package com.brimevex.mall.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brimevex.mall.entity.dbEntity.CollectGoodsIdDao;
import com.brimevex.mall.entity.dbEntity.CollectShopIdDao;
import com.brimevex.mall.entity.dbEntity.DaoMaster;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsIdDao;
import com.brimevex.mall.entity.dbEntity.SearchRecordDao;
import com.github.a.a.a.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级时，借助迁移工具重建下列 Dao 对应的表
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // The listener lets the migration tool rebuild tables through DaoMaster, passing the
        // ifNotExists and ifExists flags straight through. The four DAO classes after it are the
        // ones handed over for migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, CollectGoodsIdDao.class, CollectShopIdDao.class, HistoryGoodsIdDao.class,
                SearchRecordDao.class);

    }
}
