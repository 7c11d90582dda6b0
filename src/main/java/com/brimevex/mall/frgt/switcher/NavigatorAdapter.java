package com.brimevex.mall.frgt.switcher;

/**
 * The channel titles and indicator of the V3 home dispatcher's channel bar (see {@link NavAdapter}).
 */
public abstract class NavigatorAdapter extends NavAdapter {
}
