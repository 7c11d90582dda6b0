/*
 * Base for typed data-access classes; each instance opens its own DbHelper on the download
 * database.
 */
package com.brimevex.mall.download.db;

import android.content.Context;

public abstract class BaseDao<T> {

    private DbHelper dbHelper;

    public BaseDao(Context ctx) {
        dbHelper = new DbHelper(ctx);
    }


}
