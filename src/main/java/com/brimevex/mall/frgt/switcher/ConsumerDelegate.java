package com.brimevex.mall.frgt.switcher;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Takes part in the nested scrolling of a page's list: a header above the list can use up some
 * of the scroll before the list moves (consume), follow the distance scrolled and settle when the
 * scroll stops. This base uses up nothing; subclasses decide.
 */
public class ConsumerDelegate {

    /**
     * The list was scrolled to distance px from its top.
     */
    public void onScrollDistanceChanged(int distance) {
    }

    /**
     * Before the list scrolls by dx, dy: adds what this delegate uses up to consumed.
     */
    public void consume(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
    }

    /**
     * A scroll of the given type (touch or fling) stopped.
     */
    public void onStopScroll(@NonNull View target, int type) {
    }
}
