/*
 * A relative layout with an image and a play icon, built from a layout resource and handed to
 * binders as a ViewProvider that returns itself. The child views are looked up in onFinishInflate,
 * so getImageView and setPlayIconVisible work only on inflated instances, after that callback.
 */
package com.solrato.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.R;

public class ItemImageView extends RelativeLayout implements ViewProvider {

    private ImageView image;
    private ImageView playIcon;

    public ItemImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static ItemImageView inflate(ViewGroup parent) {
        // The cast holds only while the layout's root element is this class.
        return (ItemImageView) ViewInflater.inflate(parent, R.layout.item_image_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = findViewById(R.id.imageView);
        playIcon = findViewById(R.id.play_image);
    }

    public ImageView getImageView() {
        return image;
    }

    public void setPlayIconVisible(boolean visible){
        if (visible){
            playIcon.setVisibility(VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
            playIcon.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
