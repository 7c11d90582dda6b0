package com.brimevex.mall.business.share.entity;

import android.graphics.Bitmap;

/**
 * An image to share, given either as a ready bitmap or as a local path or url.
 */
public class ShareImageEntity {
    public Bitmap bitmap;
    public String pathOrUrl;
}
