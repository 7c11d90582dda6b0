package com.brinotia.imui;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinotia.imui.activity.NewChatActivity;
import com.provider.IIMUIToSupportProvider;

/**
 * The IM module's side of IIMUIToSupportProvider: the app reaches it through ARouter by the
 * interface (navigation(IIMUIToSupportProvider.class)) and opens the chat screen it names.
 */
@Route(path = "/imui/support")
public class IMUIToSupportProvider implements IIMUIToSupportProvider {

    /**
     * Nothing to prepare: the chat screen class is fixed.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Activity> newChatActivity() {
        return NewChatActivity.class;
    }
}
