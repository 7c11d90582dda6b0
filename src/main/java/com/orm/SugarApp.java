/*
 * Ties the shared database context to the app lifecycle, creating it in onCreate and closing it in
 * onTerminate.
 */
package com.orm;

import android.app.Application;

public class SugarApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }
}
