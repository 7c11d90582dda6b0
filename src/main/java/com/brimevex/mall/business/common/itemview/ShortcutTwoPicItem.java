/*
 * A ConstraintLayout tile that exposes two image children. Both factories cast the inflated
 * layout's root to this class, so that layout must use this class as its root. Both image
 * references are looked up once inflation finishes. getView returns the tile itself for code that
 * works through ViewProvider.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortcutTwoPicItem extends ConstraintLayout implements ViewProvider {

    private ImageView imageView1, imageView2;

    public ShortcutTwoPicItem(Context context) {
        super(context);
    }

    public ShortcutTwoPicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutTwoPicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ShortcutTwoPicItem newInstance(ViewGroup viewGroup) {
        return (ShortcutTwoPicItem) ViewInflater.inflate(viewGroup, AppResources.LayoutRes2.common_shortcut_two_pic_item_view);
    }

    public static ShortcutTwoPicItem newInstance(Context context) {
        return (ShortcutTwoPicItem) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_two_pic_item_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after XML inflation, so on a tile made directly with a constructor both
        // getters return null; a layout missing either id also leaves that getter null.
        imageView1 = findViewById(AppResources.IdRes2.image_view1);
        imageView2 = findViewById(AppResources.IdRes2.image_view2);
    }

    public ImageView getImageView1() {
        return imageView1;
    }

    public ImageView getImageView2() {
        return imageView2;
    }

    @Override
    public View getView() {
        return this;
    }

}
