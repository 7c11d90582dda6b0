package com.solrato.base.view;

import android.content.Context;

import com.brimevex.mall.router.AppRouter;

/**
 * Opens a link tapped in a text or web view in the app's own browser page.
 */
public class LinkOpener {

    private final Context context;

    public LinkOpener(Context context) {
        this.context = context;
    }

    public void open(String url) {
        AppRouter.openUrl(context, url, null);
    }
}
