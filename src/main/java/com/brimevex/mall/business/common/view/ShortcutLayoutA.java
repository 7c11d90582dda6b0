/*
 * Wraps a ConstraintLayout item holding one RatioImageView. It is inflated by the newInstance
 * factories and offered through ViewProvider. The image is looked up once inflation finishes and
 * is exposed through getImageView for the caller to fill.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RatioImageView;

public class ShortcutLayoutA extends ConstraintLayout implements ViewProvider {

    private RatioImageView imageView;

    public ShortcutLayoutA(Context context) {
        super(context);
    }

    public ShortcutLayoutA(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutLayoutA(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the layout's root element to be this class.
     */
    public static ShortcutLayoutA newInstance(ViewGroup parent) {
        return (ShortcutLayoutA) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_shortcut_layout_a);
    }

    public static ShortcutLayoutA newInstance(Context context) {
        return (ShortcutLayoutA) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_layout_a);
    }

    /**
     * Until inflation finishes the image field is null, so getImageView returns null for an
     * instance built directly with a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView=findViewById(AppResources.IdRes2.image_view);
    }

    public RatioImageView getImageView() {
        return imageView;
    }

    @Override
    public ShortcutLayoutA getView() {
        return this;
    }
}
