/*
 * Maps HistoryGoodsId objects to rows of the HISTORY_GOODS_ID SQLite table for greenDAO.
 * createTable and dropTable build the table's SQL. The two bindValues methods write an entity's
 * fields into statement slots 1 to 5, and the two readEntity methods read them back from cursor
 * columns offset+0 to offset+4 in the same order. The Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets must all agree, so a new column has to be
 * added at the same position in every one of them. After an insert, updateKeyAfterInsert stores
 * the new row id in the entity, which getKey and hasKey then report.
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
 * DAO for table "HISTORY_GOODS_ID".
 */
public class HistoryGoodsIdDao extends AbstractDao<HistoryGoodsId, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "HISTORY_GOODS_ID";

    /**
     * Properties of entity HistoryGoodsId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: cursor offset 0 and bind slot 1. The true
         * flag marks "_id" as the primary key that greenDAO uses as this DAO's Long key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        /**
         * Primitive long, so createTime can never be null; this matches the NOT NULL column and is
         * why it is bound without a null check.
         */
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
    }


    public HistoryGoodsIdDao(DaoConfig config) {
        super(config);
    }

    public HistoryGoodsIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS "HISTORY_GOODS_ID" (",
        // so calling it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_GOODS_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT ," + // 1: contentId
                "\"CONTENT\" TEXT ," + // 2: content
                "\"USER_ID\" TEXT ," + // 3: userId
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_GOODS_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryGoodsId entity) {
        // The statement is reused across entities, and a null field leaves its slot unbound.
        // Without clearing, that slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and is inserted as NULL, so SQLite picks the next AUTOINCREMENT
        // value for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        // Always bound because the field is primitive; an entity whose createTime was never set
        // stores 0.
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryGoodsId entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first selected column; isNull keeps a NULL _id as a null key
        // rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryGoodsId readEntity(Cursor cursor, int offset) {
        // Reading relative to offset lets the entity be taken from a wider row, for example a
        // join. With offset 3, id comes from column 3 and createTime from column 7.
        HistoryGoodsId entity = new HistoryGoodsId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.getLong(offset + 4) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryGoodsId entity, int offset) {
        // Refills an existing instance in place, column for column in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(HistoryGoodsId entity, long rowId) {
        // rowId is the value SQLite assigned to _id. Writing it back lets a later update or delete
        // of this object address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryGoodsId entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryGoodsId entity) {
        // Needs a non-null entity, unlike getKey. It becomes true once updateKeyAfterInsert has
        // set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
