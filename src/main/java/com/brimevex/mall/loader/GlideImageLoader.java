package com.brimevex.mall.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brimevex.mall.app.R;

import java.util.List;

/**
 * Banner image loader: each page's path (a url, uri, file or resource id) is loaded with Glide
 * into the page's view, with the default placeholder.
 */
public class GlideImageLoader extends com.youth.banner.b.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView, int heightPx, final int savePx, List<?> pointList) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default);
        Glide.with(imageView.getContext().getApplicationContext())
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
