/*
 * Wraps a ConstraintLayout item that pairs an image with a text label, inflated by the newInstance
 * factories and served through ViewProvider. Both children are found once inflation finishes and
 * are handed out by getters for the caller to fill; the class sets no content itself.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class ShortcutTextView extends ConstraintLayout implements ViewProvider {

    private ImageView imageView;
    private TextView textView;

    public ShortcutTextView(Context context) {
        super(context);
    }

    public ShortcutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the layout's root element to be this class.
     */
    public static ShortcutTextView newInstance(ViewGroup parent) {
        return (ShortcutTextView) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_shortcut_text_view);
    }

    public static ShortcutTextView newInstance(Context context) {
        return (ShortcutTextView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_shortcut_text_view);
    }

    /**
     * The image and text fields are null until this runs, as they are for a directly constructed
     * instance.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView=findViewById(AppResources.IdRes2.image_view);
        textView=findViewById(AppResources.IdRes2.text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public ShortcutTextView getView() {
        return this;
    }
}
