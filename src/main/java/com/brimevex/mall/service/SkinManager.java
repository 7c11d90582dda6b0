package com.brimevex.mall.service;

import android.graphics.Bitmap;

import com.brimevex.mall.host.ShareDataProvider;

/**
 * The skin manager as the home dispatcher reads it: whether a skin is on, and the skin's banner,
 * tab icon and tab text colours. The Application hands it out under "SKIN_MANAGER".
 */
public interface SkinManager extends ShareDataProvider {

    /** The current skin's pieces, or null when no skin is loaded. */
    SkinConfig getConfig();

    /**
     * Plain holder; a piece the skin does not set stays null. Colours are "#RRGGBB" text.
     */
    class SkinConfig {
        public Bitmap bannerBitmap;
        public Bitmap iconBitmap;
        public String normalTextColor;
        public String selectedTextColor;
    }
}
