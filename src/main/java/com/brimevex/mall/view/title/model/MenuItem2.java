/*
 * A menu entry with a title, normal and selected icons, an order and a type; its callback is
 * stored in the inherited clickCallback field.
 */
package com.brimevex.mall.view.title.model;

import android.graphics.Bitmap;

import com.brimevex.mall.view.title.callback.ClickCallback;

public class MenuItem2 extends ClickArea {

    public MenuItem2(String title, Bitmap icon, Bitmap selectedIcon, ClickCallback callback) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.clickCallback = callback;
    }

    public int order;
    public String title;
    public Bitmap icon;
    public Bitmap selectedIcon;
    public int type;
}
