/*
 * Reads and writes SearchRecord objects in the SEARCH_RECORD table through greenDAO. The id maps
 * to the AUTOINCREMENT _id column and keyWord to a UNIQUE KEY_WORD column, so each keyword can be
 * stored once. Writes go through bindValues (slots 1 and 2) and reads through readKey and
 * readEntity (columns offset+0 and offset+1), and those positions must match the Properties
 * ordinals. After an insert, updateKeyAfterInsert copies SQLite's row id into the object.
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
 * DAO for table "SEARCH_RECORD".
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    /**
     * Kept equal to the literal table name in the SQL strings below.
     */
    public static final String TABLENAME = "SEARCH_RECORD";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 ties keyWord to bind slot 2 and cursor column offset+1.
         */
        public final static Property KeyWord = new Property(1, String.class, "keyWord", false, "KEY_WORD");
    }


    public SearchRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Storing a keyword that already exists in KEY_WORD violates UNIQUE; NULL keywords are not
        // counted as duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_WORD\" TEXT UNIQUE);"); // 1: keyWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // The statement is shared between inserts, so clearing keeps an unbound null field from
        // inheriting an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is not bound, so the insert gets a fresh AUTOINCREMENT _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyWord = entity.getKeyWord();
        if (keyWord != null) {
            stmt.bindString(2, keyWord);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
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
        // NULL in the key column gives a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        // Offset shifts every column, so with offset 4 the id is read from column 4 and the
        // keyword from column 5.
        SearchRecord entity = new SearchRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // keyWord
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // rowId is the new _id; setting it makes later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        // Works only on a non-null entity; the id is non-null after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
