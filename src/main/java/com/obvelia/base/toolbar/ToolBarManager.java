/*
 * Fills an app Toolbar with a custom inflated layout, driven by a ToolBar annotation
 * configuration. The layout holds a back icon and label, a title, and up to two text-or-icon slots
 * on each side. init must run first: it inflates the layout, looks up every slot view and routes
 * the clicks of each bound view to this object. onClick dispatches by view id through the
 * clickListeners map, so changing a slot's action means replacing its map entry, not the view's
 * listener. Added items are kept in leftItems and rightItems, and each add or remove re-renders
 * that side by mapping item i to the i-th slot id and hiding the unused slots.
 */
package com.obvelia.base.toolbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;
import com.obvelia.base.ToolBarActivity;
import com.obvelia.base.annonation.ToolBar;

import java.util.ArrayList;

public class ToolBarManager implements View.OnClickListener, ToolBarActivity.ToolBarDelegate {
    private Toolbar toolbar;
    private View rootView;

    AppCompatImageButton backButton;
    AppCompatTextView backText;
    AppCompatTextView titleText;
    AppCompatTextView leftFirstText;
    AppCompatTextView leftSecondText;
    AppCompatTextView rightFirstText;
    AppCompatTextView rightSecondText;
    private Activity activity;

    /**
     * Listeners keyed by view id and read by onClick; the refresh methods and setBackClickListener
     * replace or remove entries.
     */
    private SparseArray<View.OnClickListener> clickListeners = new SparseArray<>(8);

    private ArrayList<ToolBarItem> leftItems = new ArrayList<>();
    /**
     * Left slot view ids in display order. There is one entry when a back button is shown and two
     * without, matching the item limit in addLeftIcon and addLeftText.
     */
    private ArrayList<Integer> leftIds = new ArrayList();
    private ArrayList<ToolBarItem> rightItems = new ArrayList<>();
    /**
     * The right side always has the two slot ids added in init.
     */
    private ArrayList<Integer> rightIds = new ArrayList();
    private ToolBar toolBarConfig;

    @Override
    public void init(Activity activity, Toolbar toolbar, ToolBar configuration) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.toolBarConfig = configuration;

        int bg = configuration.bg();
        if (bg != 0) {
            toolbar.setBackgroundResource(bg);
        }

        // Clears existing children and the default title so only the inflated layout shows, and
        // zero insets let that layout reach the toolbar edges.
        toolbar.removeAllViews();
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        // With attachToRoot set to true, inflate returns the toolbar itself, so rootView lookups
        // search the toolbar's children.
        rootView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.view_toolbar, toolbar, true);
        // The second left slot id is added only in the branch without a back button below.
        leftIds.add(AppResources.IdRes2.toolbar_left1);
        rightIds.add(AppResources.IdRes2.toolbar_right1);
        rightIds.add(AppResources.IdRes2.toolbar_right2);
        // findAndBindView also registers this manager as each view's click listener, so taps reach
        // onClick.
        backButton = findAndBindView(AppResources.IdRes2.toolbar_backicon);
        backText = findAndBindView(AppResources.IdRes2.toolbar_backtxt);
        titleText = findAndBindView(AppResources.IdRes2.toolbar_title);
        leftFirstText = findAndBindView(AppResources.IdRes2.toolbar_left1);
        leftSecondText = findAndBindView(AppResources.IdRes2.toolbar_left2);
        rightFirstText = findAndBindView(AppResources.IdRes2.toolbar_right1);
        rightSecondText = findAndBindView(AppResources.IdRes2.toolbar_right2);

        // txtColor is a color resource id, resolved with the getter that fits the API level and
        // then applied to every text view.
        int txtColor = configuration.txtColor();
        if (txtColor != 0) {
            int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? activity.getColor(txtColor) : activity.getResources().getColor(txtColor);
            setTextColor(color);
        }

        // An empty configured title falls back to the app name.
        String title = configuration.title();
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(AppResources.StringRes2.app_name);
        }
        titleText.setText(title);

        // The back icon defaults to back_selector when the configuration gives 0. The label is
        // backValue, and a tap on either the icon or the label finishes the activity.
        if (configuration.needBack()) {
            int backIcon;
            backIcon = configuration.backIcon();
            if (backIcon == 0) {
                backIcon = AppResources.DrawableRes2.back_selector;
            }
            Drawable drawable = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = activity.getDrawable(backIcon);
            } else {
                drawable = activity.getResources().getDrawable(backIcon);
            }
            setBackItem(drawable, configuration.backValue());

            setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

            // The icon is replaced only when one is configured. Otherwise the default back_selector
            // set above stays.
            if (configuration.backIcon() != 0) {
                backButton.setImageResource(configuration.backIcon());
            }
        } else {
            // Without a back button the second left slot is free
            leftIds.add(AppResources.IdRes2.toolbar_left2);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public void setBackItem(Drawable icon, CharSequence title) {
        backButton.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(icon);
        backText.setText(title);
    }

    @Override
    public void setBackClickListener(View.OnClickListener clickListener) {
        clickListeners.put(AppResources.IdRes2.toolbar_backicon, clickListener);
        clickListeners.put(AppResources.IdRes2.toolbar_backtxt, clickListener);
    }

    /**
     * Rebuilds every left slot from leftItems. For example, with two slot ids and one item,
     * toolbar_left1 shows the item and toolbar_left2 is set to GONE. The old listener is removed
     * first, so a hidden slot no longer responds.
     */
    private void refreshLeftItems() {
        int itemSize = leftItems.size();
        for (int i = 0; i < leftIds.size(); i++) {
            int id = leftIds.get(i);
            clickListeners.remove(id);
            AppCompatTextView textView = findAndBindView(id);
            if (i < itemSize) {
                ToolBarItem item = leftItems.get(i);
                textView.setVisibility(View.VISIBLE);
                // Text is cleared before either branch so an icon item never keeps text left from
                // a previous text item.
                textView.setText("");
                if (item.icon != null) {
                    // An icon is drawn as the view's background, and a text item clears any
                    // background a previous icon item left.
                    textView.setBackgroundDrawable(item.icon);
                    textView.setText("");
                } else {
                    textView.setText(item.text);
                    textView.setBackgroundDrawable(null);
                }
                clickListeners.put(id, item.listener);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same slot mapping as refreshLeftItems, over the two right slot ids.
     */
    private void refreshRightItems() {
        int itemSize = rightItems.size();
        for (int i = 0; i < rightIds.size(); i++) {
            int id = rightIds.get(i);
            clickListeners.remove(id);
            AppCompatTextView textView = findAndBindView(id);
            if (i < itemSize) {
                ToolBarItem item = rightItems.get(i);
                textView.setVisibility(View.VISIBLE);
                textView.setText("");
                if (item.icon != null) {
                    textView.setBackgroundDrawable(item.icon);
                    textView.setText("");
                } else {
                    textView.setText(item.text);
                    textView.setBackgroundDrawable(null);
                }
                clickListeners.put(id, item.listener);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addLeftIcon(Drawable icon, View.OnClickListener clickListener) {
        // With a back button only one left item fits, otherwise two. Extras are dropped with just
        // a warning log; for example, with needBack, the second add after one addLeftText is
        // ignored.
        if (leftItems.size() >= 2 || (toolBarConfig.needBack() && leftItems.size() >= 1)) {
            Log.w("MToolManager", "左侧空间有限，暂时不接客");
            return;
        }
        ToolBarItem item = new ToolBarItem(icon, null, clickListener);
        leftItems.add(item);
        refreshLeftItems();
    }

    @Override
    public void addLeftText(CharSequence text, View.OnClickListener clickListener) {
        if (leftItems.size() >= 2 || (toolBarConfig.needBack() && leftItems.size() >= 1)) {
            Log.w("MToolManager", "左侧空间有限，暂时不接客");
            return;
        }
        ToolBarItem item = new ToolBarItem(null, text, clickListener);
        leftItems.add(item);
        refreshLeftItems();
    }

    @Override
    public void addRightIcon(Drawable icon, View.OnClickListener clickListener) {
        // The right side holds at most two items, and extras are dropped with a warning.
        if (rightItems.size() >= 2) {
            Log.w("MToolManager", "右侧空间有限，暂时不接客");
            return;
        }
        ToolBarItem item = new ToolBarItem(icon, null, clickListener);
        rightItems.add(item);
        refreshRightItems();
    }

    @Override
    public void addRightText(CharSequence text, View.OnClickListener clickListener) {
        if (rightItems.size() >= 2) {
            Log.w("MToolManager", "右侧空间有限，暂时不接客");
            return;
        }
        ToolBarItem item = new ToolBarItem(null, text, clickListener);
        rightItems.add(item);
        refreshRightItems();
    }

    @Override
    public void removeLeftItem(int index) {
        leftItems.remove(index);
        refreshLeftItems();
    }

    @Override
    public void removeRightItem(int index) {
        rightItems.remove(index);
        refreshRightItems();
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        backText.setTextColor(color);
        titleText.setTextColor(color);
        leftFirstText.setTextColor(color);
        leftSecondText.setTextColor(color);
        rightFirstText.setTextColor(color);
        rightSecondText.setTextColor(color);

    }

    @Override
    public void setRightTextColor(int color) {
        rightFirstText.setTextColor(color);
    }

    @Override
    public void setRightTextSize(int dp) {
        rightFirstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp);
    }

    @Override
    public void setRightTextLayout(int bgResource, int width, int height, int marginRight) {
        Toolbar.LayoutParams rl = (Toolbar.LayoutParams) rightFirstText.getLayoutParams();
        rl.width = DisplayUtils.dpToPxDefault(width);
        rl.height = DisplayUtils.dpToPxDefault(height);
        rl.rightMargin = DisplayUtils.dpToPxDefault(marginRight);
        rightFirstText.setBackgroundResource(bgResource);
        rightFirstText.setLayoutParams(rl);
    }

    @Override
    public void setToolbarBackground(int backgroundResource) {
        toolbar.setBackgroundResource(backgroundResource);
    }

    /**
     * Unchecked cast to the type the caller expects; an id that is absent from the layout gives
     * null, and setOnClickListener then throws NullPointerException.
     */
    public <T extends View> T findAndBindView(int id) {
        T t = (T) rootView.findViewById(id);
        t.setOnClickListener(this);
        return t;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = clickListeners.get(v.getId());
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
