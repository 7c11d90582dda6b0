/*
 * Supplies content for sharing: whether sharing is available, a default item, an item per platform
 * type or per index, and a bitmap per index. ShareContent is a plain mutable holder of strings and
 * bitmaps with no checks, so any of its fields may be null.
 */
package com.brimevex.mall.callback;

import android.graphics.Bitmap;

public interface ShareProvider {
    boolean isAvailable();

    ShareContent getDefaultContent();

    ShareContent getContent(int platformType);

    ShareContent getContentAt(int index);

    Bitmap getBitmap(int index);

    class ShareContent {
        public String title;
        public String description;
        public String url;
        public Bitmap posterImage;
        public Bitmap shareIcon;
        public Bitmap qrCode;
        public String shareText;
        public String link;
        /** Skin of a bar: local paths of its pictures, the decoded pictures and text colours. */
        public String macroBgPath;
        public String iconPath;
        public String iconActicePath;
        public Bitmap macroBgBitmap;
        public Bitmap iconBitmap;
        public Bitmap iconAcitceBitmap;
        public String iconFontColor;
        public String iconActiceFontColor;
    }
}
