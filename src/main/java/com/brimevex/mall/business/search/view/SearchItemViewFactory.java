package com.brimevex.mall.business.search.view;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches hot-word views per word and style, so a repeated request returns the same view instance
 * instead of inflating again, until the search screen that inflated them is destroyed. A view has
 * only one parent, so a reused one must be detached before it is added elsewhere.
 */
public class SearchItemViewFactory {
    private static Map<String, View> mHistoryItemViewContainer = new ConcurrentHashMap<>();

    private static Map<String, View> mHotItemViewContainer_old = new ConcurrentHashMap<>();
    private static Map<String, View> mHotItemViewContainer_new = new ConcurrentHashMap<>();

    /**
     * Drops the cached hot-word views, which hold the search screen they were inflated in.
     */
    public static void release() {
        mHotItemViewContainer_old.clear();
        mHotItemViewContainer_new.clear();
    }

    public static View getHistorySearchItemView(Context context, String word, int style) {
        return SearchItemViewWrapper.createView(context, style, word);
    }
    public static View getHotSearchItemView(Context context, String word, int style, int bg) {

        // The key joins word and style. For example, "shoes" with style 1 gives "shoesmt1". A null
        // word concatenates as "null".
        String key = word + "mt" + style;
        // A bg of 0 selects the icon-only look and its own cache. Any other value selects the
        // coloured look.
        if (bg == 0){
            if (mHotItemViewContainer_new.containsKey(key)) {
                // A cached view may have been hidden earlier, so it is made visible again before
                // reuse. On a cache hit the passed context is not used.
                mHotItemViewContainer_new.get(key).setVisibility(View.VISIBLE);
                return mHotItemViewContainer_new.get(key);
            } else {
                View view = SearchItemViewWrapper.createViewNew(context, style, word);
                mHotItemViewContainer_new.put(key, view);
                return view;
            }
        }else {
            if (mHotItemViewContainer_old.containsKey(key)) {
                mHotItemViewContainer_old.get(key).setVisibility(View.VISIBLE);
                return mHotItemViewContainer_old.get(key);
            } else {
                View view = SearchItemViewWrapper.createView(context, style, word);
                mHotItemViewContainer_old.put(key, view);
                return view;
            }
        }
    }
}
