/*
 * Gathers, in one nested holder class per resource kind, constants copied from the app's generated
 * R, so base views and dialogs refer to R through this class. Each reference must name an existing
 * R field, or this class fails to compile.
 */
package com.solrato.base.res;

import com.brimevex.mall.R;

/**
 * Resource ids the base views and dialogs read. Values come from the app's generated R.
 */
public final class BaseResourceIds {
    /**
     * This constructor and the one in each nested class are private, so none of these holders can
     * be instantiated.
     */
    private BaseResourceIds() {
    }

    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int ic_bear = R.drawable.ic_bear;
    }

    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int view_loading_common = R.layout.view_loading_common;
    }

    public static final class StyleIds {
        private StyleIds() {
        }

        public static final int DialogStyle = R.style.DialogStyle;
    }

    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int loading_iv = R.id.loading_iv;
    }
}
