package com.brimevex.mall.frgt.adapter;

import android.view.View;

import com.brimevex.mall.store.constants.TopAdapter;
import com.brimevex.mall.store.constants.TopAdapterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds the {@link TopAdapter} of a dispatcher's top bar from the bar view and its items.
 */
public final class TopAdapterFactory {

    private TopAdapterFactory() {
    }

    public static TopAdapter create(View topBar, TopAdapterItem[] items) {
        return new BarAdapter(topBar, items);
    }

    /**
     * The bar and the items put in it, in order.
     */
    static final class BarAdapter implements TopAdapter {
        final View topBar;
        final List<TopAdapterItem> items;

        BarAdapter(View topBar, TopAdapterItem[] items) {
            this.topBar = topBar;
            this.items = items == null ? Collections.<TopAdapterItem>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
        }
    }
}
