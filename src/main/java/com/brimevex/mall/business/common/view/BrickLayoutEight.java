/*
 * A store block with a header background image, a logo, a fire icon, a main title, a subtitle, a
 * store-entry label and a RecyclerView, inflated from LayoutRes2.brick_three_layout_eight.
 * onFinishInflate resolves the children once, and callers fill most of them through the getters.
 * setTitleLayBg holds the only logic: it loads the header image and sets its height, falling back
 * to a default drawable and a 90 dp height.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.DrawableRes3;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;

public class BrickLayoutEight extends LinearLayout implements ViewProvider {

    private ImageView titleLayBg;
    private ImageView storeLogoIcon;
    private ImageView fireIcon;
    private TextView mainTitle;
    private TextView subTitle;
    private TextView storeEntry;
    private RecyclerView recyclerView;

    public BrickLayoutEight(Context context) {
        super(context);
    }

    public BrickLayoutEight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickLayoutEight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static BrickLayoutEight newInstance(ViewGroup container) {
        return (BrickLayoutEight)ViewInflater.inflate(container, LayoutRes2.brick_three_layout_eight);
    }

    public static BrickLayoutEight newInstance(Context context) {
        return (BrickLayoutEight)ViewInflater.inflate(context, LayoutRes2.brick_three_layout_eight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayBg = findViewById(IdRes2.major_factory_bg);
        storeLogoIcon = findViewById(IdRes2.major_factory_logo_iv);
        fireIcon = findViewById(IdRes2.major_factory_fire_iv);
        mainTitle = findViewById(IdRes2.major_factory_main_title_tv);
        subTitle = findViewById(IdRes2.major_factory_sub_title_tv);
        storeEntry = findViewById(IdRes2.major_factory_entry_tv);
        recyclerView = findViewById(IdRes2.recycler_view);
    }

    public ImageView getTitleLayBg() {
        return titleLayBg;
    }

    public ImageView getStoreLogoIcon() {
        return storeLogoIcon;
    }

    public ImageView getFireIcon() {
        return fireIcon;
    }

    public TextView getMainTitle() {
        return mainTitle;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public TextView getStoreEntry() {
        return storeEntry;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The height starts at 90 dp and changes only when a URL and a non-empty, parseable ratio are
     * both present, e.g. a screen width of 1080 px and a ratio of "1.2" give 900 px.
     */
    public void setTitleLayBg(TitleBackgroundModel bgModel) {
        int bgHeight = DisplayUtils.dpToPxDefault(90f);
        ConstraintLayout.LayoutParams layoutParams = null;
        // The height is written only when the image's params are ConstraintLayout params; under
        // any other parent the image still loads but its size is left alone.
        if (getTitleLayBg().getLayoutParams() instanceof ConstraintLayout.LayoutParams)
            layoutParams = (ConstraintLayout.LayoutParams)getTitleLayBg().getLayoutParams();

        if (bgModel != null && !TextUtils.isEmpty(bgModel.url)) {
            try {
                // A URL without a ratio still loads the image and keeps the 90 dp height.
                if (!TextUtils.isEmpty(bgModel.ratio)) {
                    double aspect = Double.valueOf(bgModel.ratio);
                    int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());
                    int bgHeightNew = (int) (screenWidth / aspect);
                    bgHeight = bgHeightNew;
                }
                ImageLoader.getInstance().displayWithPlaceholderNoCache(bgModel.url, getTitleLayBg(), DrawableRes3.bg_brick_three_eight_default);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // With no URL, the bundled default drawable is shown at the default height.
            titleLayBg.setImageResource(DrawableRes3.bg_brick_three_eight_default);
        }

        if (layoutParams != null) {
            layoutParams.height = bgHeight;
            // Setting the params again makes the view lay out with the changed height.
            getTitleLayBg().setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
