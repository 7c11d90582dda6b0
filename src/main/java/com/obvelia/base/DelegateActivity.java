/*
 * Activity base that reads @UI for its layout, ButterKnife binding and status bar color, wraps the
 * content under a Toolbar when @ToolBar is present, and forwards each lifecycle step to the
 * delegates registered by id. In onCreate the order is preOnCreate, @UI, super.onCreate, @ToolBar,
 * then the delegates' onCreate. The tool bar setters go through the ToolBarDelegate built in
 * addToolBar and do nothing when there is none.
 */
package com.obvelia.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.delegate.ActivityDelegate;
import com.obvelia.base.toolbar.ToolBarManager;

/**
 * BaseActivity configured by annotations and extended by delegates.
 * <p>
 * {@link UI} gives the layout, ButterKnife binding and status bar color; {@link ToolBar} puts a
 * ToolBarManager tool bar above the content. Delegates added by id before super.onCreate follow
 * the activity's lifecycle. preOnCreate runs before the content view is set.
 */
public class DelegateActivity extends BaseActivity implements ToolBarActivity {

    /**
     * Keyed by id; adding a second delegate under an id already used replaces the first. Calls run
     * in ascending id order, as SparseArray keeps its keys sorted.
     */
    private final SparseArray<ActivityDelegate> delegates = new SparseArray<>();
    private ToolBarActivity.ToolBarDelegate toolBarDelegate;

    public void addDelegate(int id, ActivityDelegate delegate) {
        if (delegate == null) {
            return;
        }
        // The delegate is attached before it is stored, so it has its activity before any
        // lifecycle call reaches it.
        delegate.attachActivity(this);
        delegates.put(id, delegate);
    }

    public ActivityDelegate getDelegate(int id) {
        return delegates.get(id);
    }

    public void preOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before @UI is read and before super.onCreate, so delegates added here are stored in
        // time for the onCreate loop below.
        preOnCreate(savedInstanceState);
        UI ui = getClass().getAnnotation(UI.class);
        if (ui != null) {
            if (ui.value() != 0) {
                setMContentView(ui.value());
            }
            butterKnifeBind = ui.butterKnifeBind();
            // A color of 0 keeps whatever statusColor already held.
            if (ui.statusBarColor() != 0) {
                statusColor = ui.statusBarColor();
            }
        }
        super.onCreate(savedInstanceState);
        // The tool bar is added after super.onCreate so it wraps the content the base onCreate has
        // set.
        ToolBar toolBar = getClass().getAnnotation(ToolBar.class);
        if (toolBar != null) {
            addToolBar(toolBar);
        }
        // Only delegates added by this point get onCreate; one added later still gets onStart and
        // the other later steps.
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onCreate(savedInstanceState);
        }
    }

    /**
     * The content set so far moves below a new Toolbar in a vertical LinearLayout.
     */
    private void addToolBar(ToolBar config) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Only the first child of the content frame moves under the tool bar.
        View page = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (page != null) {
            // The page must leave its old parent first, since a view can have only one parent and
            // addView would otherwise throw.
            content.removeView(page);
            // Height 0 with weight 1 makes the page fill whatever height the tool bar leaves.
            column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // Replaces the content frame's children with the column holding the tool bar and the page.
        setContentView(column);
        ToolBarManager manager = new ToolBarManager();
        manager.init(this, toolbar, config);
        // Stays null for an activity without @ToolBar, which is why each setter below checks it.
        toolBarDelegate = manager;
    }

    @Override
    public ToolBarActivity.ToolBarDelegate getToolBarDelegate() {
        return toolBarDelegate;
    }

    public void setToolBarTitle(CharSequence title) {
        if (toolBarDelegate != null) {
            toolBarDelegate.setTitle(title);
        }
    }

    public void addToolBarRight(CharSequence text, View.OnClickListener clickListener) {
        if (toolBarDelegate != null) {
            toolBarDelegate.addRightText(text, clickListener);
        }
    }

    public void setToolBarRightTxtSize(int sp) {
        if (toolBarDelegate != null) {
            toolBarDelegate.setRightTextSize(sp);
        }
    }

    public void setToolBarRightTxtColor(int color) {
        if (toolBarDelegate != null) {
            toolBarDelegate.setRightTextColor(color);
        }
    }

    /**
     * Width, height and right margin in dp.
     */
    public void setToolBarRightTxtBg(int bgResource, int width, int height, int marginRight) {
        // The values pass through unchanged; converting them from dp is left to the delegate.
        if (toolBarDelegate != null) {
            toolBarDelegate.setRightTextLayout(bgResource, width, height, marginRight);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Delegates write into the same bundle after super, so a key they reuse overwrites what
        // was saved before.
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then each delegate; clearing afterwards stops any further
        // calls to them.
        super.onDestroy();
        for (int i = 0; i < delegates.size(); i++) {
            delegates.valueAt(i).onDestroy();
        }
        delegates.clear();
    }
}
