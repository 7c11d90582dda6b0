/*
 * Contract for sharing a page: isEnabled says whether sharing applies, getShareLink gives the
 * link, and getShareData returns a holder of public fields with text, image URL, channel and
 * bitmaps.
 */
package com.brimevex.mall.host;

import android.graphics.Bitmap;

public interface ShareDataProvider {

    boolean isEnabled();

    String getShareLink();

    ShareData getShareData();

    class ShareData {
        public String title;
        public String description;
        public String imageUrl;
        public Bitmap thumbBitmap;
        public Bitmap coverBitmap;
        public Bitmap posterBitmap;
        public Bitmap qrBitmap;
        public String channel;
        public String shareUrl;
        public String extra;
        /** Skin pieces: an icon and a text colour ("#RRGGBB"). */
        public Bitmap iconBitmap;
        public String textColor;
    }
}
