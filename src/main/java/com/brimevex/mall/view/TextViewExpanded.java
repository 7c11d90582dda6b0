/*
 * Shows text that can be collapsed, with a button to expand it. setContent stores the text and
 * marks it changed. On the next measure, onMeasure measures a five-line sample once to get a
 * cached threshold height, then measures the real text with no effective line limit. Text taller
 * than the threshold is clamped to originLines and the button is shown, unless fullExpand is set.
 * A button click switches the line limit and reports the new state to the listener.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.DisplayUtils;

public class TextViewExpanded extends LinearLayout {
    private TextView textView;
    private TextView expandButton;

    private CharSequence text;
    /**
     * 0 means collapsed and 1 means expanded. This is the value passed to OnExpandedClickListener.
     */
    private int expandedState = 0;
    /**
     * The height of five lines, measured once. Zero means it has not been measured yet.
     */
    private int collapsedHeight = 0;
    private boolean fullExpand = false;
    private int textColor;
    private float textSize;
    private float lineSpacingExtra;
    /**
     * Set by setContent and consumed by the next onMeasure, so the fit check runs once for each
     * content change.
     */
    private boolean textChanged;
    private int originLines;
    private OnExpandedClickListener expandedListener;

    public TextViewExpanded(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TextViewExpanded(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.layout_textview_expanded, this, true);
        textView = (TextView) findViewById(AppResources.IdRes2.textview);
        expandButton = (TextView) findViewById(AppResources.IdRes2.expanded);
        readAttributes(context, attrs, defStyleAttr);

        // The values read from attributes are applied to the inner TextView. The size is in
        // pixels.
        setTextSize(textSize);
        setTextColor(textColor);
        setLineSpacingExtra(lineSpacingExtra);

        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding raises the limit to 999 lines and hides the button. The other branch
                // restores originLines.
                if (expandedState == 0) {
                    textView.setMaxLines(999);
                    expandButton.setVisibility(View.GONE);
                    expandedState = 1;
                } else {
                    textView.setMaxLines(originLines);
                    expandedState = 0;
                }

                if (expandedListener != null) {
                    expandedListener.onExpandedClick(expandedState);
                }
            }
        });

    }

    /**
     * The defaults are color 0xFF202020, 11sp converted to pixels, no extra line spacing and 2
     * collapsed lines. The TypedArray is recycled once these values are read.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.TextViewExpanded);
        textColor = a.getColor(AppResources.StyleableRes.TextViewExpanded_e_textColor, 0xFF202020);
        textSize = a.getDimension(AppResources.StyleableRes.TextViewExpanded_e_textSize, DisplayUtils.spToPx(context, 11.0F));
        lineSpacingExtra = a.getDimension(AppResources.StyleableRes.TextViewExpanded_e_lineSpacingExtra, 0);
        originLines = a.getInt(AppResources.StyleableRes.TextViewExpanded_originLines, 2);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (textChanged) {
            if (collapsedHeight == 0) {
                // A five-line sample fixes the height threshold that decides whether the real text
                // needs a button.
                textView.setText("一\n二\n三\n四\n五");
                // A height spec of 0 is UNSPECIFIED, so the TextView reports its full natural
                // height.
                textView.measure(widthMeasureSpec, 0);
                collapsedHeight = textView.getMeasuredHeight();
            }
            // The real text is measured while setContent's 999-line limit is still in place, so
            // this is its full height.
            textView.setText(text);
            textChanged = false;
            textView.measure(widthMeasureSpec, 0);
            int expandedHeight = textView.getMeasuredHeight();
            // If the text fits in five lines, maxLines stays at the 999 set by setContent and the
            // button is hidden.
            if (expandedHeight > collapsedHeight) {
                if (!fullExpand) {
                    expandButton.setVisibility(View.VISIBLE);
                    textView.setMaxLines(originLines);
                } else {
                    expandButton.setVisibility(View.GONE);
                    textView.setMaxLines(999);
                }
            } else {
                expandButton.setVisibility(View.GONE);
            }
        }
        // The parent measures after the line limit is settled, so its height follows the limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the text directly, without the fit check, so the button and the line limit stay as they
     * were.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLineSpacingExtra(float lineSpacingExtra) {
        // Adds lineSpacingExtra pixels between lines and keeps the multiplier at 1.
        textView.setLineSpacing(lineSpacingExtra, 1.f);
    }

    /**
     * Resets to the collapsed state with no effective line limit. The fit check runs on the next
     * measure pass.
     */
    public void setContent(CharSequence text, boolean fullExpand) {
        this.text = text;
        textChanged = true;
        this.fullExpand = fullExpand;
        expandedState = 0;
        textView.setMaxLines(999);
        invalidate();
    }

    public void setExpandedClick(OnExpandedClickListener listener) {
        this.expandedListener = listener;
    }

    public interface OnExpandedClickListener {
        void onExpandedClick(int state);
    }

}
