/*
 * Gives report pages a shared setup: onCreate inflates the stored layout, optionally binds its
 * views with ButterKnife, then styles the status bar from the protected fields. Those fields and
 * the layout id are read only inside onCreate, so subclasses must set them before calling
 * super.onCreate. onDestroy releases any binding made there.
 */
package com.obvelia.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.report.ReportActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Report page that sets its own content view. Subclasses fill the fields before super.onCreate:
 * the layout (setMContentView), whether ButterKnife binds it, and the status bar (statusColor as
 * an ARGB color, 0 for the theme's; immersion draws the page under a transparent or statusColor
 * bar; immersionDark asks for dark status bar icons; fitsSystemWindows keeps the content below it).
 */
public class BaseActivity extends ReportActivity {

    protected boolean butterKnifeBind = false;
    protected int statusColor = 0;
    protected boolean immersion = false;
    protected boolean immersionDark = false;
    protected boolean fitsSystemWindows = false;

    @LayoutRes
    private int contentLayoutId;
    private Unbinder unbinder;

    public void setMContentView(@LayoutRes int layoutId) {
        this.contentLayoutId = layoutId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id means no layout was stored, so nothing is inflated or bound here.
        if (contentLayoutId != 0) {
            setContentView(contentLayoutId);
            if (butterKnifeBind) {
                // Binding needs the inflated views, so it only happens in this branch; the
                // Unbinder is kept for onDestroy.
                unbinder = ButterKnife.bind(this);
            }
        }
        // Runs after setContentView so the fitsSystemWindows step can find the layout root.
        applyStatusBar();
    }

    private void applyStatusBar() {
        // setStatusBarColor and these window flags need API 21, so older devices keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        if (immersion) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the
            // insets steady.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // LIGHT_STATUS_BAR exists only from API 23, so dark icons are skipped below it.
            if (immersionDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(statusColor != 0 ? statusColor : Color.TRANSPARENT);
        } else if (statusColor != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            if (immersionDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces the decor view's flags rather than adding to them.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (fitsSystemWindows) {
            ViewGroup content = findViewById(android.R.id.content);
            // The first child of the content frame is the inflated layout's root.
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
                root.requestApplyInsets();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
