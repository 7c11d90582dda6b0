/*
 * Wraps a ConstraintLayout item holding an image and a RecyclerView, inflated by the newInstance
 * factories and served through ViewProvider. Both children are found after inflation and exposed
 * through getters. The caller supplies the image and must give the RecyclerView its own layout
 * manager and adapter, because nothing here sets them.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortcutLayoutAvg extends ConstraintLayout implements ViewProvider {

    private ImageView imageView;
    private RecyclerView recyclerView;

    public ShortcutLayoutAvg(Context context) {
        super(context);
    }

    public ShortcutLayoutAvg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutLayoutAvg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the layout's root element to be this class.
     */
    public static ShortcutLayoutAvg newInstance(ViewGroup parent) {
        return (ShortcutLayoutAvg) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_shortcut_layout_avg);
    }

    public static ShortcutLayoutAvg newInstance(Context context) {
        return (ShortcutLayoutAvg) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_layout_avg);
    }

    /**
     * Both lookups depend on inflation, so a directly constructed instance leaves both fields
     * null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView=findViewById(AppResources.IdRes2.image_view);
        recyclerView=findViewById(AppResources.IdRes2.recycler_view);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ShortcutLayoutAvg getView() {
        return this;
    }
}
