package com.brimevex.mall.f;

/**
 * Inflates a layout with the app context; see {@link com.brimevex.mall.util.ViewInflater}.
 */
public class ViewInflater extends com.brimevex.mall.util.ViewInflater {
}
