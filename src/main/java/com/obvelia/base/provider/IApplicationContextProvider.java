package com.obvelia.base.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter service that hands out the application context.
 */
public interface IApplicationContextProvider extends IProvider {
    Context getAppContext();
}
