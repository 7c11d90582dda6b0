// Stand-in for youth banner's ImageLoader: loads one page's image into the ImageView the banner made for it.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView, int heightPx, int savePx, List<?> pointList);
}
