/*
 * Maps SearchOrderRecord objects to the two-column SEARCH_ORDER_RECORD table for greenDAO. The
 * entity's id goes to _id (bind slot 1, cursor offset+0) and keyWord to KEY_WORD (slot 2,
 * offset+1). The Properties ordinals, the createTable column order, the bind indexes and the read
 * offsets must stay in step. The UNIQUE constraint on KEY_WORD keeps one row per keyword, and
 * updateKeyAfterInsert copies the generated row id back into the inserted object.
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
 * DAO for table "SEARCH_ORDER_RECORD".
 */
public class SearchOrderRecordDao extends AbstractDao<SearchOrderRecord, Long> {

    /**
     * Has to equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_ORDER_RECORD";

    /**
     * Properties of entity SearchOrderRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means bind slot 2 and cursor column offset+1.
         */
        public final static Property KeyWord = new Property(1, String.class, "keyWord", false, "KEY_WORD");
    }


    public SearchOrderRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchOrderRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY_WORD is UNIQUE, so a plain insert of a keyword already stored fails with a
        // constraint error. Several NULL keywords can still coexist, because SQLite treats NULLs
        // as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ORDER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_WORD\" TEXT UNIQUE);"); // 1: keyWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ORDER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchOrderRecord entity) {
        // Clearing first makes a null id or keyword go in as NULL instead of reusing the previous
        // binding on this shared statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyWord = entity.getKeyWord();
        if (keyWord != null) {
            stmt.bindString(2, keyWord);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchOrderRecord entity) {
        // Mirror of the DatabaseStatement variant for the Android SQLiteStatement; keep both
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyWord = entity.getKeyWord();
        if (keyWord != null) {
            stmt.bindString(2, keyWord);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchOrderRecord readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 2 the id comes from column 2 and the
        // keyword from column 3.
        SearchOrderRecord entity = new SearchOrderRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // keyWord
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchOrderRecord entity, int offset) {
        // Overwrites both fields of an existing instance in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchOrderRecord entity, long rowId) {
        // Stores the generated _id so the object now counts as persisted for getKey and hasKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchOrderRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchOrderRecord entity) {
        // Expects a non-null entity; it is true after an insert or once an id has been set by
        // hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
