/*
 * A ConstraintLayout tile that exposes one image child. Both factories cast the inflated layout's
 * root to this class, so that layout must use this class as its root. The image is looked up once
 * inflation finishes. getView hands the tile itself to code that works through ViewProvider.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortcutOnePicItem extends ConstraintLayout implements ViewProvider {

    private ImageView imageView;

    public ShortcutOnePicItem(Context context) {
        super(context);
    }

    public ShortcutOnePicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutOnePicItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ShortcutOnePicItem newInstance(ViewGroup viewGroup) {
        return (ShortcutOnePicItem) ViewInflater.inflate(viewGroup, AppResources.LayoutRes2.common_shortcut_one_pic_item_view);
    }

    public static ShortcutOnePicItem newInstance(Context context) {
        return (ShortcutOnePicItem) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_one_pic_item_view);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls this only after inflating children from XML, so a tile built straight from
        // a constructor has a null image and getImageView returns null until its children come
        // from a layout.
        imageView = findViewById(AppResources.IdRes2.image_view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public ShortcutOnePicItem getView() {
        return this;
    }
}
