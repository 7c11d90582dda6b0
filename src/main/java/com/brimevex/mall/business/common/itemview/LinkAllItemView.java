/*
 * Shows a single "link all" text row inflated from its own layout. setText finds the text view
 * lazily on first use, drops one trailing ">" from the string, and writes the result. If the
 * layout has no such text view, setText does nothing visible.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class LinkAllItemView extends FrameLayout implements ViewProvider {
    /**
     * Package-visible and filled lazily by setText rather than in onFinishInflate.
     */
    TextView textView;

    public LinkAllItemView(Context context) {
        super(context);
    }

    public LinkAllItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkAllItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static LinkAllItemView newInstance(ViewGroup parent) {
        return (LinkAllItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_link_all_item_view);
    }

    public static LinkAllItemView newInstance(final Context context) {
        return (LinkAllItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_link_all_item_view);
    }

    /**
     * Retries the lookup on each call while the field is still null.
     */
    public void setText(String str) {
        if (textView == null) {
            textView = findViewById(AppResources.IdRes2.tv_link_all);
        }
        // Only one trailing ">" is removed: "See all>>" becomes "See all>". Null or empty strings
        // pass through unchanged to setText.
        if (!TextUtils.isEmpty(str) && str.endsWith(">")) {
            str = str.substring(0, str.length() - 1);
        }
        if (textView != null) {
            textView.setText(str);
        }
    }

    @Override
    public LinkAllItemView getView() {
        return this;
    }

}
