/*
 * Holds copies of the app's R values for drawables, layouts and view ids that the base library
 * reads, in one nested class per kind. The private constructors keep each holder from being
 * instantiated.
 */
package com.solrato.base.resource;

import com.brimevex.mall.R;

/**
 * Resource ids the base library reads, grouped by kind. Values come from the app's generated R.
 */
public final class BaseResourceIds {
    private BaseResourceIds() {
    }

    public static final class DrawableIds {
        private DrawableIds() {
        }

        /**
         * The four drawables come in left and right pairs, each with an in and an out form.
         */
        public static final int base_left_in = R.drawable.base_left_in;
        public static final int base_left_out = R.drawable.base_left_out;
        public static final int base_right_in = R.drawable.base_right_in;
        public static final int base_right_out = R.drawable.base_right_out;
    }

    public static final class LayoutIds {
        private LayoutIds() {
        }

        /**
         * Each value is taken from the app's R, so renaming the layout resource there requires
         * renaming it here as well, or compilation fails.
         */
        public static final int no_data = R.layout.no_data;
        public static final int view_bundle_recycleview = R.layout.view_bundle_recycleview;
    }

    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int CONTENT = R.id.CONTENT;
        public static final int recyclerView = R.id.recyclerView;
        public static final int refreshLayout = R.id.refreshLayout;
    }
}
