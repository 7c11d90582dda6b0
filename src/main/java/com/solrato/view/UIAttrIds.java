/*
 * Holds two fixed int arrays, each paired with named index constants that give positions within
 * it. UILayout has twelve entries indexed 0 to 11, and UILayout_Layout has twenty-three entries
 * indexed 0 to 22, with one constant per slot.
 */
package com.solrato.view;

public final class UIAttrIds {
    public static final class UILayoutAttrs {
        /**
         * Entries run in ascending consecutive order; each constant below names one slot, so
         * inserting or reordering entries shifts what every constant refers to.
         */
        public static final int[] UILayout = {
                2130969423, 2130969424, 2130969425,
                2130969426, 2130969427, 2130969428,
                2130969429, 2130969430, 2130969431,
                2130969432, 2130969433, 2130969434
        };

        public static final int UILayout_ui_base_px = 0;
        public static final int UILayout_ui_bgColor = 1;
        public static final int UILayout_ui_borderColor = 2;
        public static final int UILayout_ui_borderWidth = 3;
        public static final int UILayout_ui_cornerR = 4;
        public static final int UILayout_ui_cornerR_leftB = 5;
        public static final int UILayout_ui_cornerR_leftT = 6;
        public static final int UILayout_ui_cornerR_rightB = 7;
        public static final int UILayout_ui_cornerR_rightT = 8;
        public static final int UILayout_ui_h = 9;
        public static final int UILayout_ui_pressBgColor = 10;
        /**
         * The last index is the array length minus one, so a new entry needs a new constant
         * numbered 12.
         */
        public static final int UILayout_ui_w = 11;

        /**
         * Twenty-three consecutive ascending values, each matched by one of the index constants
         * that follow.
         */
        public static final int[] UILayout_Layout = {
                2130969025, 2130969026, 2130969027,
                2130969028, 2130969029, 2130969030,
                2130969031, 2130969032, 2130969033,
                2130969034, 2130969035, 2130969036,
                2130969037, 2130969038, 2130969039,
                2130969040, 2130969041, 2130969042,
                2130969043, 2130969044, 2130969045,
                2130969046, 2130969047
        };

        /**
         * Positions 0 through 22 cover every entry of UILayout_Layout exactly once, with no gaps
         * or repeats.
         */
        public static final int UILayout_Layout_layout_ui_bgColor = 0;
        public static final int UILayout_Layout_layout_ui_borderColor = 1;
        public static final int UILayout_Layout_layout_ui_borderWidth = 2;
        public static final int UILayout_Layout_layout_ui_cornerR = 3;
        public static final int UILayout_Layout_layout_ui_cornerR_leftB = 4;
        public static final int UILayout_Layout_layout_ui_cornerR_leftT = 5;
        public static final int UILayout_Layout_layout_ui_cornerR_rightB = 6;
        public static final int UILayout_Layout_layout_ui_cornerR_rightT = 7;
        public static final int UILayout_Layout_layout_ui_h = 8;
        public static final int UILayout_Layout_layout_ui_maxHeight = 9;
        public static final int UILayout_Layout_layout_ui_maxWidth = 10;
        public static final int UILayout_Layout_layout_ui_minHeight = 11;
        public static final int UILayout_Layout_layout_ui_minWidth = 12;
        public static final int UILayout_Layout_layout_ui_padding = 13;
        public static final int UILayout_Layout_layout_ui_paddingBottom = 14;
        public static final int UILayout_Layout_layout_ui_paddingLeft = 15;
        public static final int UILayout_Layout_layout_ui_paddingRight = 16;
        public static final int UILayout_Layout_layout_ui_paddingTop = 17;
        public static final int UILayout_Layout_layout_ui_pressBgColor = 18;
        public static final int UILayout_Layout_layout_ui_textSize = 19;
        public static final int UILayout_Layout_layout_ui_w = 20;
        public static final int UILayout_Layout_layout_ui_x = 21;
        public static final int UILayout_Layout_layout_ui_y = 22;

    }
}
