package com.obvelia.base.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The app's IApplicationContextProvider: ARouter creates it on the first
 * navigation(IApplicationContextProvider.class) and calls init with the context it was set up with,
 * whose application context this hands out.
 */
@Route(path = "/base/application_context")
public class ApplicationContextProvider implements IApplicationContextProvider {

    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }
}
