/*
 * Renders a section title with an optional joined subtitle, a "more" icon and a background image
 * whose height follows a given aspect ratio. onFinishInflate finds the children and records the
 * title and subtitle default text colors. setTitleAndSubTitle then resets those colors on every
 * call before it may switch them to white. The call computes a background height from the subtitle
 * state and the model, and writes it into the image's layout params. The method keeps no state
 * besides the views, so repeated calls on a recycled item rewrite colors and height each time.
 */
package com.brimevex.mall.business.common.itemview;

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
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.SubTitleModel;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;

import java.util.ArrayList;

public class ItemTitleView extends ConstraintLayout implements ViewProvider {

    private TextView title;
    private TextView subTitle;
    private ImageView more;
    private ImageView titleBackground;
    private ColorStateList titleDefaultColors;
    private ColorStateList subTitleDefaultColors;

    public ItemTitleView(Context context) {
        super(context);
    }

    public ItemTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemTitleView newInstance(final ViewGroup parent) {
        return (ItemTitleView) ViewInflater.inflate(parent, AppResources.LayoutRes2.common_item_title_view);
    }

    public static ItemTitleView newInstance(final Context context) {
        return (ItemTitleView) ViewInflater.inflate(context, AppResources.LayoutRes2.common_item_title_view);
    }

    @Override
    public ItemTitleView getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(AppResources.IdRes2.title);
        subTitle = findViewById(AppResources.IdRes2.content);
        more = findViewById(AppResources.IdRes2.more);
        titleBackground = findViewById(AppResources.IdRes2.background);
        // The colors are read once, right after inflation, so later calls can restore them after
        // the white override.
        titleDefaultColors = title != null ? title.getTextColors() : null;
        subTitleDefaultColors = subTitle != null ? subTitle.getTextColors() : null;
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

    /**
     * The height defaults to 48 dp. It grows to 67 dp when a non-blank subtitle shows, and follows
     * the screen width divided by the ratio when the model has a usable URL and ratio.
     */
    public void setTitleAndSubTitle(String titleName, ArrayList<SubTitleModel> subTitles, TitleBackgroundModel model) {
        int imageHeight = DisplayUtils.dpToPxDefault(48f);
        ConstraintLayout.LayoutParams layoutParams = null;
        // Only ConstraintLayout params get the new height. With any other params type the
        // background height is left untouched.
        if (getTitleBackground().getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            layoutParams = (ConstraintLayout.LayoutParams) getTitleBackground().getLayoutParams();
        }

        // An empty or null name leaves the earlier title text in place, so recycled items may show
        // stale text.
        if (!TextUtils.isEmpty(titleName)) {
            getTitle().setText(titleName);
        }

        if (CollectionUtils.isEmpty(subTitles)) {
            getSubTitle().setVisibility(View.GONE);
            imageHeight = DisplayUtils.dpToPxDefault(48f);
        } else {
            StringBuilder subStr = new StringBuilder();
            // Each name is followed by two spaces. For example, names "A" and "B" give "A  B  ".
            for (SubTitleModel subTitle : subTitles) {
                subStr.append(subTitle.name);
                subStr.append("  ");
            }
            // If every name is blank, the subtitle keeps whatever visibility and text an earlier
            // call left, while the height stays at 48 dp.
            if (!TextUtils.isEmpty(subStr.toString().trim())) {
                imageHeight = DisplayUtils.dpToPxDefault(67f);
                getSubTitle().setVisibility(View.VISIBLE);
                getSubTitle().setText(subStr.toString());
            }
        }

        if (titleDefaultColors != null) {
            getTitle().setTextColor(titleDefaultColors);
        }
        if (subTitleDefaultColors != null) {
            getSubTitle().setTextColor(subTitleDefaultColors);
        }

        // A background image sets the height from the screen width and its aspect ratio
        if (model != null && !TextUtils.isEmpty(model.url) && !TextUtils.isEmpty(model.ratio)) {
            try {
                // A non-numeric ratio throws here, so the height and image keep their earlier
                // values and the text keeps its default colors.
                double ratio = Double.valueOf(model.ratio);
                // Example: a screen width of 1080 and a ratio of "2.0" give a height of 540
                // pixels, which replaces the 48 or 67 dp value.
                imageHeight = (int) (DisplayUtils.getScreenWidth(MainApp.getContext()) / ratio);
                ImageLoader.getInstance().displayWithPlaceholderNoCache(model.url, getTitleBackground(), AppResources.DrawableRes3.common_brick_title_bg);
                // Colors switch to white only on this path. They are set back to the inflated
                // defaults above on every call.
                getTitle().setTextColor(getResources().getColor(AppResources.ColorRes.white));
                getSubTitle().setTextColor(getResources().getColor(AppResources.ColorRes.white));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Applying the params after the height is final triggers a single layout pass for the
        // background.
        if (layoutParams != null) {
            layoutParams.height = imageHeight;
            getTitleBackground().setLayoutParams(layoutParams);
        }
    }
}
