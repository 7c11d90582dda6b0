package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Member price label in one row: the prime tip on the left (e.g. the member price), the discount
 * text in the middle and the saving on the right on its own background. Setting the texts shows
 * exactly the parts that have text.
 */
public class PrimePriceView extends LinearLayout {

    private final TextView leftView;
    private final TextView middleView;
    private final TextView rightView;

    public PrimePriceView(Context context) {
        this(context, null);
    }

    public PrimePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        leftView = createPart(context, 0xFF333333, 0);
        middleView = createPart(context, 0xFFFF0E48, padding);
        rightView = createPart(context, 0xFFFF0E48, padding);
        rightView.setPadding(padding, 0, padding, 0);
    }

    private TextView createPart(Context context, int color, int leftMargin) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        addView(view, lp);
        return view;
    }

    public void setLeftVisible(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setRightVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightBackground(Drawable drawable) {
        rightView.setBackground(drawable);
    }

    /**
     * @param primeText    tip on the left
     * @param discountText discount in the middle
     * @param saveText     saving on the right
     */
    public void setPrimeTexts(String primeText, String discountText, String saveText) {
        bind(leftView, primeText);
        bind(middleView, discountText);
        bind(rightView, saveText);
    }

    public void setPriceTexts(String primeText, String discountText, String saveText) {
        setPrimeTexts(primeText, discountText, saveText);
    }

    public void bindPrimeLabel(String primeText, String discountText, String saveText) {
        setPrimeTexts(primeText, discountText, saveText);
    }

    private static void bind(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
