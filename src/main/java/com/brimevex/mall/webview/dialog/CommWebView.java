package com.brimevex.mall.webview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;

/**
 * The app's web view as used by the hidden preloading dialog: it can be made see-through and
 * loads the page it is given, so its resources are cached before the page is really opened.
 */
public class CommWebView extends MTWebView {

    private String curWebUrl;

    public CommWebView(Context context) {
        super(context);
    }

    /**
     * A transparent view shows nothing of the page behind it until content draws.
     */
    public void setTransparent(boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        if (getBackground() != null) {
            getBackground().setAlpha(transparent ? 0 : 255);
        }
    }

    /**
     * Loads url, unless it is the page already loaded.
     */
    public void setCurWebUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, curWebUrl)) {
            return;
        }
        curWebUrl = url;
        loadUrl(url);
    }
}
