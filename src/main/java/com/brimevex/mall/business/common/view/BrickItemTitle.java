/*
 * A section header with a title, a subtitle, a "more" icon and a background image, built by
 * inflating LayoutRes2.common_brick_item_title and casting its root. onFinishInflate looks up the
 * four children and records the text colors the layout gave the title and subtitle, so
 * setTitleAndSubTitle must only be called after it. That method fills the text, joins the subtitle
 * names into one line and sizes the background. The height is a fixed 48 or 67 dp, or, when a
 * background image is supplied, screen width divided by a ratio, with both texts turned white.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.ColorRes;
import com.brimevex.mall.app.AppResources.DrawableRes3;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.SubTitleModel;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;

import java.util.ArrayList;

public class BrickItemTitle extends ConstraintLayout implements ViewProvider {

    private TextView title;
    private TextView subTitle;
    private ImageView more;
    private ImageView titleBackground;
    /**
     * Colors read from the layout once, so each bind can restore them after an earlier bind
     * painted the text white.
     */
    private ColorStateList titleColors;
    private ColorStateList subTitleColors;

    public BrickItemTitle(Context context) {
        super(context);
    }

    public BrickItemTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public BrickItemTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static BrickItemTitle newInstance(ViewGroup container) {
        return (BrickItemTitle)ViewInflater.inflate(container, LayoutRes2.common_brick_item_title);
    }

    public static BrickItemTitle newInstance(Context context) {
        return (BrickItemTitle)ViewInflater.inflate(context, LayoutRes2.common_brick_item_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(IdRes2.title);
        subTitle = findViewById(IdRes2.content);
        more = findViewById(IdRes2.more);
        titleBackground = findViewById(IdRes2.background);
        // Captured here, before any bind can change them; setTitleAndSubTitle needs these to be
        // non-null.
        titleColors = title.getTextColors();
        subTitleColors = subTitle.getTextColors();
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public ImageView getMore() {
        return more;
    }

    public ImageView getTitleBackground() {
        return titleBackground;
    }

    @Override
    public BrickItemTitle getView() {
        return this;
    }

    /**
     * Binds one header, and may be called again on the same view, so untouched parts keep their
     * earlier state: an empty title leaves the previous text, and a list whose names are all blank
     * leaves the subtitle's visibility and text as they were.
     */
    public void setTitleAndSubTitle(String titleStr, ArrayList<SubTitleModel> subTitleModelList, TitleBackgroundModel bgModel) {
        int bgHeight = DisplayUtils.dpToPxDefault(48f);
        if (!TextUtils.isEmpty(titleStr)) {
            getTitle().setText(titleStr);
        }
        // A null or empty list hides the subtitle and the header stays at 48 dp.
        if (CollectionUtils.isEmpty(subTitleModelList)) {
            getSubTitle().setVisibility(View.GONE);
            bgHeight = DisplayUtils.dpToPxDefault(48f);
        } else {
            // Names are joined with two spaces after each, e.g. "A" and "B" give "A  B  "; the
            // trimmed form only decides whether anything shows, and the untrimmed text is what is
            // displayed, trailing spaces included.
            StringBuilder sb = new StringBuilder();
            for (SubTitleModel subTitleModel : subTitleModelList) {
                sb.append(subTitleModel.name);
                sb.append("  ");
            }
            String result = sb.toString().trim();
            if (!TextUtils.isEmpty(result)) {
                // A visible subtitle line makes the header 67 dp tall.
                bgHeight = DisplayUtils.dpToPxDefault(67f);
                getSubTitle().setVisibility(View.VISIBLE);
                getSubTitle().setText(sb.toString());
            }
        }

        // Reset to the layout colors before the branch below, which may replace both with white.
        getTitle().setTextColor(titleColors);
        getSubTitle().setTextColor(subTitleColors);
        // An image needs both a URL and a ratio; otherwise the image view just takes the fixed
        // height worked out above.
        if (bgModel != null && !TextUtils.isEmpty(bgModel.url) && !TextUtils.isEmpty(bgModel.ratio)) {
            try {
                // The height is screen width divided by the ratio, e.g. 1080 px / "2.5" = 432 px.
                // A ratio that fails to parse skips everything below, so no image is loaded, the
                // height stays as it was and the colors stay the layout's.
                double aspect = Double.valueOf(bgModel.ratio);
                int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());
                int bgHeightNew = (int) (screenWidth / aspect);
                getTitleBackground().getLayoutParams().height = bgHeightNew;
                getTitleBackground().requestLayout();
                ImageLoader.getInstance().displayWithPlaceholderNoCache(bgModel.url, getTitleBackground(), DrawableRes3.common_brick_title_bg);
                // White text is applied only after the ratio parsed and the image request was
                // made.
                getTitle().setTextColor(getResources().getColor(ColorRes.white));
                getSubTitle().setTextColor(getResources().getColor(ColorRes.white));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            getTitleBackground().getLayoutParams().height = bgHeight;
            getTitleBackground().requestLayout();
        }
    }
}
