package com.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Lets the app open the IM module's chat screen without depending on it, found through ARouter.
 */
public interface IIMUIToSupportProvider extends IProvider {

    Class<? extends Activity> newChatActivity();
}
