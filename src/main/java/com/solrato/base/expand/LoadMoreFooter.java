package com.solrato.base.expand;

import android.content.Context;

/**
 * The load-more footer under its short name; see {@link LoadMoreFooterView}.
 */
public class LoadMoreFooter extends LoadMoreFooterView {

    public LoadMoreFooter(Context context) {
        super(context);
    }
}
