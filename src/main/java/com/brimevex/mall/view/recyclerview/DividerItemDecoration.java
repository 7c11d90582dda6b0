package com.brimevex.mall.view.recyclerview;

import android.content.Context;

import com.brimevex.mall.view.decoration.ItemDividerDecoration;

/**
 * The same thin line between items as ItemDividerDecoration (its other name).
 */
public class DividerItemDecoration extends ItemDividerDecoration {

    public DividerItemDecoration(Context context, int orientation, int thicknessDp) {
        super(context, orientation, thicknessDp);
    }
}
