/*
 * Converts EventDataEntity objects to and from rows of the UBT_EVENT table for greenDAO. Both
 * bindValues forms write an entity's four fields into statement slots 1 to 4 in the column order
 * createTable declares. Both readEntity forms read them back from a cursor in the same order,
 * starting at an offset. The key is the nullable _id, which SQLite fills on insert and
 * updateKeyAfterInsert copies back into the entity.
 */
package com.solrato.lib.ubt.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrato.core.ubt.db.EventDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UBT_EVENT".
 */
public class EventDataEntityDao extends AbstractDao<EventDataEntity, Long> {

    public static final String TABLENAME = "UBT_EVENT";

    /**
     * Properties of entity EventDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the bind indexes (ordinal
         * plus one) and the cursor offsets used when reading.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property eventAttrProperty = new Property(1, String.class, "eventAttr", false, "EVENT_ATTR");
        public final static Property StatusProperty = new Property(2, int.class, "status", false, "STATUS");
        public final static Property actionProperty = new Property(3, String.class, "action", false, "ACTION");
    }


    public EventDataEntityDao(DaoConfig config, EventDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UBT_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ATTR\" TEXT," + // 1: eventAttr
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"ACTION\" TEXT);"); // 3: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UBT_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventDataEntity entity) {
        // Statements are reused between entities and null fields are skipped below, so without
        // clearing, a slot could keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id as NULL, so on insert SQLite picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventAttr = entity.getEventAttr();
        if (eventAttr != null) {
            stmt.bindString(2, eventAttr);
        }
        // status is a primitive int stored in a NOT NULL column, so it is bound every time, and
        // the readers skip the null check for it.
        stmt.bindLong(3, entity.getStatus());

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventDataEntity entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; the
        // two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventAttr = entity.getEventAttr();
        if (eventAttr != null) {
            stmt.bindString(2, eventAttr);
        }
        stmt.bindLong(3, entity.getStatus());

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0 the key comes
        // from column 0, with offset 5 from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventDataEntity readEntity(Cursor cursor, int offset) {
        EventDataEntity entity = new EventDataEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventAttr
                cursor.getInt(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // action
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventDataEntity entity, int offset) {
        // Fills an existing instance in place instead of allocating one, using the same column
        // order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventAttr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventDataEntity entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so hasKey returns true
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventDataEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventDataEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO run updates for entities that already have a key.
        return true;
    }
    
}
