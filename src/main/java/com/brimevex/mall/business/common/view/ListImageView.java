/*
 * A list cell on FrameLayout that wraps a single RoundImageView. The image view is found by id
 * after inflation and handed to callers through getImageView, so they can load an image into it.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;

public class ListImageView extends FrameLayout implements ViewProvider {

    private RoundImageView imageView;

    public ListImageView(Context context) {
        super(context);
    }

    public ListImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the item layout's root to be a ListImageView.
     */
    public static ListImageView newInstance(ViewGroup parent) {
        return (ListImageView) ViewInflater.inflate(parent, AppResources.layout.common_list_image_item);
    }

    public static ListImageView newInstance(Context context) {
        return (ListImageView) ViewInflater.inflate(context, AppResources.layout.common_list_image_item);
    }

    /**
     * Until this runs the image field is null, so a ListImageView made with a constructor instead
     * of newInstance or layout inflation returns null from getImageView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(AppResources.id.image_view);
    }

    public RoundImageView getImageView() {
        return imageView;
    }

    @Override
    public ListImageView getView() {
        return this;
    }
}
