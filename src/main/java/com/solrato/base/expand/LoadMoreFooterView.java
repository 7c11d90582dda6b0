/*
 * Footer row for the load-more wrapper, 40dp high and full width, that stacks a dots indicator and
 * a text label in a FrameLayout and shows only one of them at a time. showLoading hides the text
 * and animates the dots. stopLoading stops and hides the dots, then shows either the no-more text
 * or the tap-to-load text depending on its flag.
 */
package com.solrato.base.expand;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.g.DensityUtil;

public class LoadMoreFooterView extends FrameLayout implements LoadMoreExpandWrapper.LoadMoreFooter {
    DotsLoadingView indicator;
    TextView textView;
    CharSequence noMoreText = "—  我也是有底线的 —";
    CharSequence loadMoreText = "点击加载更多";

    public LoadMoreFooterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The footer sets its own layout params, so a caller that adds it without params gets a
        // 40dp full-width row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40.0F)));

        indicator = new DotsLoadingView(getContext());
        indicator.setAnimatingColor(Color.GRAY);
        // The indicator is still idle here, so this normal colour (white) is applied to its paint
        // immediately, while the gray is applied only once animation starts.
        indicator.setNormalColor(Color.WHITE);

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        textView.setTextColor(0xffcccccc);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Starts in the stopped state with load more disabled, so the no-more text shows until
        // showLoading or stopLoading(true) is called.
        stopLoading(false);
    }

    /**
     * Only stores the text; a label already on screen keeps its old text until the next
     * stopLoading(false).
     */
    public void setNoMoreText(CharSequence text) {
        noMoreText = text;
    }

    @Override
    public void showLoading() {
        textView.setVisibility(GONE);
        indicator.setVisibility(View.VISIBLE);
        indicator.startAnimation();
    }

    @Override
    public void stopLoading(boolean loadMoreEnabled) {
        indicator.stopAnimation();
        indicator.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        // false means no further pages exist; true means more can be loaded and the label invites
        // a tap.
        if (!loadMoreEnabled) {
            textView.setText(noMoreText);
        } else {
            textView.setText(loadMoreText);
        }
    }
}
