package com.brimevex.mall.webview.bean;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A button an H5 page adds to the right of the host's title bar: its id (a page adds each id once),
 * its icons for a light and for a dark bar, and what a tap does.
 */
public class WebViewTitleItem {
    public String itemId;
    public Bitmap iconInLight;
    public Bitmap iconInDark;
    public View.OnClickListener onClickListener;
}
