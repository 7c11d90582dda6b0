/*
 * Contract for a page whose tool bar is driven by a delegate: the page hands out its
 * ToolBarDelegate, which init ties to an activity, a Toolbar and the @ToolBar settings, and which
 * then sets the title, back item, left and right items, colors and background.
 */
package com.obvelia.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obvelia.base.annonation.ToolBar;

/**
 * A page whose tool bar is driven through a ToolBarDelegate.
 */
public interface ToolBarActivity {

    ToolBarDelegate getToolBarDelegate();

    interface ToolBarDelegate {
        /**
         * DelegateActivity calls this once, right after creating the Toolbar and before any
         * setter.
         */
        void init(Activity activity, Toolbar toolbar, ToolBar configuration);

        void setTitle(CharSequence title);

        void setBackItem(Drawable icon, CharSequence title);

        void setBackClickListener(View.OnClickListener clickListener);

        void addLeftIcon(Drawable icon, View.OnClickListener clickListener);

        void addLeftText(CharSequence text, View.OnClickListener clickListener);

        void addRightIcon(Drawable icon, View.OnClickListener clickListener);

        void addRightText(CharSequence text, View.OnClickListener clickListener);

        /**
         * The index counts the items on that side.
         */
        void removeLeftItem(int index);

        void removeRightItem(int index);

        void setTextColor(@ColorInt int color);

        void setRightTextColor(int color);

        void setRightTextSize(int dp);

        void setRightTextLayout(int bgResource, int width, int height, int marginRight);

        void setToolbarBackground(int backgroundResource);
    }
}
