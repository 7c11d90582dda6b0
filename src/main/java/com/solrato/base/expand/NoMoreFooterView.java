/*
 * Footer for LoadMoreExpandWrapper: a full-width 40 dp frame stacking a DotsIndicator and a
 * centered TextView, showing one at a time. showLoading hides the text and runs the dots;
 * setHasMore stops and hides the dots and shows either the no-more text or a load-more prompt.
 */
package com.solrato.base.expand;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NoMoreFooterView extends FrameLayout implements LoadMoreExpandWrapper.LoadMoreView {

    CharSequence noMoreText = "—  我也是有底线的 —";

    DotsIndicator indicator;
    TextView textView;

    public NoMoreFooterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(40.0f)));

        indicator = new DotsIndicator(getContext());
        // Gray is only stored because the dots are idle; white is applied to the paint at once.
        indicator.setAnimatingColor(Color.GRAY);
        indicator.setNormalColor(Color.WHITE);

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        textView.setTextColor(0xffcccccc);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);


        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A new footer starts in the no-more state.
        setHasMore(false);
    }

    public void setNoMoreText(CharSequence noMoreText) {
        // Takes effect at the next setHasMore(false); text already shown stays.
        this.noMoreText = noMoreText;
    }

    public void showLoading() {
        textView.setVisibility(GONE);
        indicator.setVisibility(VISIBLE);
        indicator.startAnimation();
    }

    public void setHasMore(boolean hasMore) {
        indicator.stopAnimation();
        indicator.setVisibility(GONE);
        textView.setVisibility(VISIBLE);

        if (!hasMore) {
            textView.setText(noMoreText);
        }else {
            textView.setText("点击加载更多");
        }
    }
}
