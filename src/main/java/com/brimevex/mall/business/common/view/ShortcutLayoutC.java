/*
 * Wraps a ConstraintLayout item holding three image slots, inflated by the newInstance factories
 * and served through ViewProvider. After inflation the three images are cached, and each one is
 * returned by its own getter. No image content or click handling is set here, so callers fill all
 * three.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortcutLayoutC extends ConstraintLayout implements ViewProvider {

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    public ShortcutLayoutC(Context context) {
        super(context);
    }

    public ShortcutLayoutC(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutLayoutC(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast fails with a ClassCastException unless the layout's root element is this class.
     */
    public static ShortcutLayoutC newInstance(ViewGroup parent) {
        return (ShortcutLayoutC) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_shortcut_layout_c);
    }

    public static ShortcutLayoutC newInstance(Context context) {
        return (ShortcutLayoutC) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_layout_c);
    }

    /**
     * If the layout lacks one of the three ids, only that field stays null; a directly constructed
     * instance leaves all three null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView1=findViewById(AppResources.IdRes2.image_view1);
        imageView2=findViewById(AppResources.IdRes2.image_view2);
        imageView3=findViewById(AppResources.IdRes2.image_view3);
    }

    public ImageView getImageView1() {
        return imageView1;
    }

    public ImageView getImageView2() {
        return imageView2;
    }

    public ImageView getImageView3() {
        return imageView3;
    }

    @Override
    public ShortcutLayoutC getView() {
        return this;
    }
}
