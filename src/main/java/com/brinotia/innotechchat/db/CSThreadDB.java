/*
 * Holds one row of the cs_thread table, built only by fromCursor. The three fields are read back
 * through getters and are never changed afterwards.
 */
package com.brinotia.innotechchat.db;

import android.database.Cursor;

/**
 * A stored service-side thread of the logged-in account.
 */
public class CSThreadDB {

    private String uid;
    private String csid;
    private long last_update;

    /**
     * Package-private so that only the store code builds it. The cursor must already be on a row,
     * and a missing column throws.
     */
    static CSThreadDB fromCursor(Cursor c) {
        CSThreadDB t = new CSThreadDB();
        t.uid = c.getString(c.getColumnIndexOrThrow("uid"));
        t.csid = c.getString(c.getColumnIndexOrThrow("csid"));
        t.last_update = c.getLong(c.getColumnIndexOrThrow("last_update"));
        return t;
    }

    public String getUid() {
        return uid;
    }

    public String getCsid() {
        return csid;
    }

    public long getLast_update() {
        return last_update;
    }
}
