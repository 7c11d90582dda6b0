package com.obvelia.base.toolbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One left or right tool bar slot: an icon or a text, and its click handler.
 */
class ToolBarItem {
    final Drawable icon;
    final CharSequence text;
    final View.OnClickListener listener;

    ToolBarItem(Drawable icon, CharSequence text, View.OnClickListener listener) {
        this.icon = icon;
        this.text = text;
        this.listener = listener;
    }
}
