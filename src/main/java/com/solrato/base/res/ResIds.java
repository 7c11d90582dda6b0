/*
 * Copies values from the app's generated R into nested holder classes, named by resource kind,
 * that the base views read. The private constructors keep each holder from being instantiated, and
 * each name must exist in R for this class to compile.
 */
package com.solrato.base.res;

import com.brimevex.mall.R;

/**
 * Resource ids and styleables the base views read. Values come from the app's generated R.
 */
public final class ResIds {
    private ResIds() {
    }

    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int icon_sale_out = R.drawable.icon_sale_out;
    }

    public static final class layout {
        private layout() {
        }

        public static final int view_loading_common = R.layout.view_loading_common;
    }

    public static final class style {
        private style() {
        }

        public static final int DialogStyle = R.style.DialogStyle;
    }

    public static final class StyleableIds {
        private StyleableIds() {
        }

        /**
         * This is the attribute array a styled view reads. The two index constants below are the
         * positions of its base and ratio attributes in that array.
         */
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        public static final int RatioImageView_base = R.styleable.RatioImageView_base;
        public static final int RatioImageView_ratio = R.styleable.RatioImageView_ratio;
    }
}
