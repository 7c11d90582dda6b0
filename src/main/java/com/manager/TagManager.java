package com.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimevex.mall.app.MainApp;

/**
 * The test tag set on the environment screen; requests send it as X-Tag so the server can route
 * them. Kept across launches; empty means none.
 */
public final class TagManager {

    private static final TagManager INSTANCE = new TagManager();
    private static final String PREFS = "__mt_config_tag";
    private static final String KEY = "tag";

    private String tag;

    private TagManager() {
    }

    public static TagManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getTag() {
        if (tag == null) {
            tag = prefs().getString(KEY, "");
        }
        return tag;
    }

    public synchronized void setTag(String tag) {
        this.tag = tag == null ? "" : tag.trim();
        prefs().edit().putString(KEY, this.tag).apply();
    }

    private static SharedPreferences prefs() {
        return MainApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
