package com.brimevex.mall.view.title.model;

import android.graphics.Bitmap;

import com.brimevex.mall.view.title.callback.ClickCallback;

/**
 * A menu icon added by a page: identified by itemId, drawn with iconInLight on a light bar and
 * iconInDark on a dark one.
 */
public class TitleMenuItem extends MenuItem2 {

    public TitleMenuItem(String itemId, Bitmap iconInLight, Bitmap iconInDark, ClickCallback callback) {
        super(itemId, iconInLight, iconInDark, callback);
    }
}
