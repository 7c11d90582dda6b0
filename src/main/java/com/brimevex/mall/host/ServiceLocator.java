package com.brimevex.mall.host;

import android.content.Context;

/**
 * Implemented by the Application: hands out the app-wide managers by name
 * ("SKIN_MANAGER", "UPDATE_MANAGER", "ACTIVITY_FLOAT_MANAGER").
 */
public interface ServiceLocator {

    <T> T getManager(Context context, String name);

    <T> T getService(Context context, String name);
}
