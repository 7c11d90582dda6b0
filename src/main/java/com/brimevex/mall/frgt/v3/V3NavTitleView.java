package com.brimevex.mall.frgt.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A channel title of the V3 home's channel bar, white on the header: the selected one larger and
 * bold, the others smaller and a little faded. As the width of a title changes with its style, the
 * bar's indicator is redrawn to follow it.
 */
public class V3NavTitleView extends SimplePagerTitleView {

    private static final int NORMAL_COLOR = Color.argb(0xCC, 0xFF, 0xFF, 0xFF);
    private static final int SELECTED_COLOR = Color.WHITE;

    private final MagicIndicator indicator;

    public V3NavTitleView(Context context, String label, MagicIndicator indicator) {
        super(context);
        this.indicator = indicator;
        setText(label);
        setNormalColor(NORMAL_COLOR);
        setSelectedColor(SELECTED_COLOR);
        applyStyle(false);
    }

    @Override
    public void onLeaveSettled(int index, int totalCount) {
        applyStyle(true);
    }

    @Override
    public void onEnterSettled(int index, int totalCount) {
        applyStyle(false);
    }

    private void applyStyle(boolean selected) {
        setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
        setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        if (indicator != null) {
            indicator.invalidate();
        }
    }
}
