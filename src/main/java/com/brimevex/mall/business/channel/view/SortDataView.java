/*
 * Shows a row of five sort options and keeps the current sort key and price-sort state in the
 * fields `sort` and `sortPriceType`. `onFinishInflate` binds the child views, lights the "default"
 * option and attaches a tap handler to each option. Each handler updates both fields, then either
 * reports the choice to `OnSortClickListener` or, when no listener is set, recolors the row itself
 * through `textColorChange`. When a listener is set, a tap does not change the highlight here. It
 * changes only if the caller later calls `setSortValue`, which maps a key and price state back
 * onto the labels and arrow icons.
 */
package com.brimevex.mall.business.channel.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.utils.DisplayUtils;

public class SortDataView extends ConstraintLayout implements ViewProvider {
    @BindView(R2.id.tv_comprehensive)
    TextView comprehensiveView;
    @BindView(R2.id.tv_sales)
    TextView salesView;
    @BindView(R2.id.tv_price)
    TextView priceView;
    @BindView(R2.id.tv_fresh)
    TextView freshView;
    @BindView(R2.id.tv_filter)
    TextView filterView;
    @BindView(R2.id.sort_decoration)
    View decoration;
    @BindView(R2.id.sort_price)
    LinearLayout priceLayout;
    @BindView(R2.id.sort_up)
    ImageView sort_up;
    @BindView(R2.id.sort_down)
    ImageView sort_down;
    //0 未选中价格排序,1 和 2 为价格排序的两种状态
    private int sortPriceType = 0;

    /**
     * Optional callback. While it is null, taps highlight the tapped option locally instead of
     * reporting it.
     */
    private OnSortClickListener onSortClickListener;

    /**
     * Current sort key, set to "default" during inflation. Afterwards it holds one of "default",
     * "_sales", "price", "_price", "_fresh" or "rewardCoin".
     */
    private String sort;

    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * Receives the new sort key, the price state (0 to 2) and which option was tapped, numbered 1
     * to 5 from comprehensive to filter.
     */
    public interface OnSortClickListener {
        void onSortClick(String sort, int priceType, int which);
    }

    public SortDataView(Context context) {
        super(context);
    }

    public SortDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout's root element must be a `SortDataView`, or this cast throws
     * `ClassCastException`.
     */
    public static SortDataView newInstance(ViewGroup parent) {
        return (SortDataView) ViewInflater.inflate(parent, AppResources.LayoutRes2.channel_sort_layout);
    }

    public static SortDataView newInstance(Context context) {
        return (SortDataView) ViewInflater.inflate(context, AppResources.LayoutRes2.channel_sort_layout);
    }

    /**
     * Only stores the state without redrawing. It decides what the next price tap does and shows
     * up at the next `setSortValue` or local recolor.
     */
    public void setSortPriceType(int sortPriceType) {
        this.sortPriceType = sortPriceType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because `setSortValue` below and the listeners touch the bound
        // views.
        ButterKnife.bind(this, this);
        //默认选中
        setSortValue("default", sortPriceType);
        // Every non-price option resets the price state to 0, so both arrows show unselected and
        // the next price tap starts again at state 1.
        comprehensiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPriceType = 0;
                sort = "default";
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(sort, sortPriceType, 1);
                } else {
                    textColorChange(100, sortPriceType);
                }
            }
        });

        salesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = "_sales";
                sortPriceType = 0;
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(sort, sortPriceType, 2);
                } else {
                    textColorChange(200, sortPriceType);
                }
            }
        });

        // Alternates between two price directions. From 0 a tap gives 1 with "price", the next
        // gives 2 with "_price", and the next returns to 1, never back to 0.
        priceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在两种价格排序之间切换
                if (sortPriceType == 0 || sortPriceType == 2) {
                    sortPriceType = 1;
                    sort = "price";
                } else if (sortPriceType == 1) {
                    sortPriceType = 2;
                    sort = "_price";
                }
                // Tag 300 lights the price label and lets `textColorChange` pick arrow icons from
                // the new state.
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(sort, sortPriceType, 3);
                } else {
                    textColorChange(300, sortPriceType);
                }
            }
        });

        freshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPriceType = 0;
                sort = "_fresh";
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(sort, sortPriceType, 4);
                } else {
                    textColorChange(400, sortPriceType);
                }
            }
        });

        filterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPriceType = 0;
                sort = "rewardCoin";
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(sort, sortPriceType, 5);
                } else {
                    textColorChange(500, sortPriceType);
                }
            }
        });

        // Sets the divider's height to 5 dp converted to whole pixels, replacing whatever height
        // the layout declared.
        if (decoration != null) {
            ViewGroup.LayoutParams layoutParams = decoration.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPxRounded(5.0F);
            decoration.setLayoutParams(layoutParams);
        }
    }

    /**
     * Restores a selection from outside, for example after the listener has reloaded data. An
     * empty or null key returns at once and changes nothing.
     */
    public void setSortValue(String sort, int sortPriceType) {
        if (TextUtils.isEmpty(sort)) {
            return;
        }
        // Stored before the key is matched, so an unrecognised key still changes the price state
        // even though no label or icon is redrawn.
        this.sortPriceType = sortPriceType;
        if (TextUtils.equals(sort, "default")) {
            this.sort = "default";
            textColorChange(100, sortPriceType);
        } else if (TextUtils.equals(sort, "_sales")) {
            this.sort = "_sales";
            textColorChange(200, sortPriceType);
        } else if (TextUtils.equals(sort, "price") || TextUtils.equals(sort, "_price") || TextUtils.equals(sort, "default_price")) {
            if (sortPriceType == 0 || sortPriceType == 2) {
                this.sort = "price";
            } else if (sortPriceType == 1) {
                this.sort = "_price";
            }
            textColorChange(300, sortPriceType);
        } else if (TextUtils.equals(sort, "_fresh")) {
            this.sort = "_fresh";
            textColorChange(400, sortPriceType);
        } else if (TextUtils.equals(sort, "rewardCoin")) {
            this.sort = "rewardCoin";
            textColorChange(500, sortPriceType);
        }
    }

    /**
     * Highlights exactly one label with the main color and gives the other four the normal text
     * color. `tag` is 100 to 500 for the five options in order. A tag outside those values leaves
     * the colors unchanged but still updates the arrows.
     */
    private void textColorChange(int tag, int sortPriceType) {
        switch (tag) {
            case 100:
                comprehensiveView.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                salesView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                priceView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                freshView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                filterView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 200:
                comprehensiveView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                salesView.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                priceView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                freshView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                filterView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 300:
                comprehensiveView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                salesView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                priceView.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                freshView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                filterView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 400:
                comprehensiveView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                salesView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                priceView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                freshView.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                filterView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                break;
            case 500:
                comprehensiveView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                salesView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                priceView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                freshView.setTextColor(getResources().getColor(AppResources.ColorRes.app_text_color));
                filterView.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
                break;
        }
        //根据价格排序状态切换箭头图标
        switch (sortPriceType) {
            // States outside 0 to 2 match no case, so the arrow icons keep their previous images.
            case 0://都没有选中
                sort_down.setImageResource(AppResources.DrawableRes3.ic_down);
                sort_up.setImageResource(AppResources.DrawableRes3.ic_up);
                break;
            case 1://上箭头选中
                sort_down.setImageResource(AppResources.DrawableRes3.ic_down);
                sort_up.setImageResource(AppResources.DrawableRes3.ic_up_pre);
                break;
            case 2://下箭头选中
                sort_down.setImageResource(AppResources.DrawableRes3.ic_down_pre);
                sort_up.setImageResource(AppResources.DrawableRes3.ic_up);
                break;
        }
    }

    /**
     * Lets the bar serve as its own `ViewProvider` by returning itself.
     */
    @Override
    public SortDataView getView() {
        return this;
    }
}
