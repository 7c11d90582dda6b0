/*
 * Maps CollectGoodsId objects to rows of the COLLECT_GOODS_ID table for greenDAO. The static
 * methods create and drop the table, the bind methods copy an entity into an insert or update
 * statement, and the read methods build or refill an entity from a cursor. All three share one
 * column order: id is cursor column 0 and statement slot 1, and contentId is column 1 and slot 2.
 * After an insert the new row id is written back into the entity.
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
 * DAO for table "COLLECT_GOODS_ID".
 */
public class CollectGoodsIdDao extends AbstractDao<CollectGoodsId, Long> {

    public static final String TABLENAME = "COLLECT_GOODS_ID";

    /**
     * Properties of entity CollectGoodsId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal and column name here must match the table definition and the bind and read
         * positions below; a QueryBuilder names columns through them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
    }


    public CollectGoodsIdDao(DaoConfig config) {
        super(config);
    }

    public CollectGoodsIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_GOODS_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT);"); // 1: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_GOODS_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectGoodsId entity) {
        // The statement object is reused between entities, so clearing first makes a null field
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so on insert the AUTOINCREMENT key takes the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectGoodsId entity) {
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the key is read
        // from column 0 and contentId from column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectGoodsId readEntity(Cursor cursor, int offset) {
        CollectGoodsId entity = new CollectGoodsId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectGoodsId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(CollectGoodsId entity, long rowId) {
        // Writing the row id back gives the entity its key, so hasKey becomes true and later
        // updates or deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectGoodsId entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectGoodsId entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
