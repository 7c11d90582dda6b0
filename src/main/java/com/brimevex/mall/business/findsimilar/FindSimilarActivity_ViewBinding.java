/*
 * Connects the activity's layout views to its fields. It looks up the Space and the back-to-top
 * TextView, stores them in the activity, and sends clicks on the button through a debouncing
 * listener to clickBackTop. unbind clears both fields and the click listener, and can succeed only
 * once per binding.
 */
package com.brimevex.mall.business.findsimilar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class FindSimilarActivity_ViewBinding implements Unbinder {
    private FindSimilarActivity target;

    private View backTopView;

    @UiThread
    public FindSimilarActivity_ViewBinding(FindSimilarActivity target) {
        // Binds against the window's decor view, so the views must already be in the content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindSimilarActivity_ViewBinding(final FindSimilarActivity target, View source) {
        this.target = target;

        View view;
        target.mSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
        // A required lookup that throws if the id is missing; the description string is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
        target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
        backTopView = view;
        // The debouncing listener ignores clicks that follow too quickly after one already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBackTop(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindSimilarActivity target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpace = null;
        target.back_top = null;

        backTopView.setOnClickListener(null);
        backTopView = null;
    }
}
