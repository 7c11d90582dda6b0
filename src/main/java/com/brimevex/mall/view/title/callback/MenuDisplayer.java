/*
 * Contract for showing a list of menu items from a given context.
 */
package com.brimevex.mall.view.title.callback;

import android.content.Context;

import com.brimevex.mall.view.title.model.MenuItem2;

import java.util.List;

public interface MenuDisplayer {

    void showMenu(Context fragmentOrActivity, List<MenuItem2> menuItemList);

}
