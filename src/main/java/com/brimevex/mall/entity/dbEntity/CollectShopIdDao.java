/*
 * Reads and writes CollectShopId objects in the COLLECT_SHOP_ID table for greenDAO. createTable
 * and dropTable manage the table, bindValues fills a prepared statement from an entity, and
 * readKey and readEntity turn a cursor row back into one. All of these use the same layout: id at
 * cursor column 0 and bind slot 1, and contentId at column 1 and slot 2. An insert writes the new
 * row id into the entity.
 */
package com.brimevex.mall.entity.dbEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "COLLECT_SHOP_ID".
 */
public class CollectShopIdDao extends AbstractDao<CollectShopId, Long> {

    public static final String TABLENAME = "COLLECT_SHOP_ID";

    /**
     * Properties of entity CollectShopId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals and column names must line up with createTable and with the bind and read
         * code; queries name columns through them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
    }


    public CollectShopIdDao(DaoConfig config) {
        super(config);
    }

    public CollectShopIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so a second call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_SHOP_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT);"); // 1: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_SHOP_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectShopId entity) {
        // Bindings from the previous entity are cleared first, because a null field is simply not
        // bound and must end up as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectShopId entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Cursor columns start at offset, so with offset 3 the key comes from column 3 and
        // contentId from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectShopId readEntity(Cursor cursor, int offset) {
        CollectShopId entity = new CollectShopId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectShopId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(CollectShopId entity, long rowId) {
        // Storing the row id makes getKey return it and hasKey return true, which updates and
        // deletes of this entity rely on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectShopId entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectShopId entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
