/*
 * Hooks for opening a Uri: a boolean check before, then after-open, not-found or error
 * notifications.
 */
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {

    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void notFound(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable error);
}
