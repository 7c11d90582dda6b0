package com.sylelix.tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Developer overlay settings, kept for the overlay: whether tags are shown, how the overlay view
 * is added to a host view and how a list item's data is found for its tag.
 */
public class InnoTool {

    /**
     * How the overlay is placed: which corner and whether it may be dragged.
     */
    public static class AddViewOptions {
    }

    /**
     * What a tag shows for one list item.
     */
    public static class ItemData {
        public Object data;
    }

    /**
     * Adds reactView to view in the host's own way; true when it did.
     */
    public interface AddViewInterceptor {
        boolean onAddView(View view, View reactView, ViewGroup.MarginLayoutParams params, AddViewOptions options);
    }

    /**
     * Fills item.data for the item at position of adapter; true when it did.
     */
    public interface DataResolver {
        boolean resolve(RecyclerView.Adapter adapter, int position, ItemData item);
    }

    private static volatile boolean showTag;
    private static AddViewInterceptor addViewInterceptor;
    private static DataResolver dataResolver;

    public static void setShowTag(boolean show) {
        showTag = show;
    }

    public static void setAddViewInterceptor(AddViewInterceptor interceptor) {
        addViewInterceptor = interceptor;
    }

    public static void setDataResolver(DataResolver resolver) {
        dataResolver = resolver;
    }
}
