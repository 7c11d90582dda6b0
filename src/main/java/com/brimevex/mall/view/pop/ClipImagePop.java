/*
 * A full-screen dimmed overlay holds a white panel at its bottom with three text rows, a divider
 * and a gap. Tapping a row or the dimmed area hides the overlay, and the first two rows also post
 * their message code to the handler given to setHandler. show() slides the panel up only when the
 * sheet is hidden, while dismiss() hides everything at once with no animation.
 */
package com.brimevex.mall.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sheet over the profile page for choosing where a new avatar comes from: "拍照" (message 10010 to
 * the handler), "从相册选择" (10011) or "取消". A tap on the dimmed area also closes it. Hidden
 * until show().
 */
public class ClipImagePop extends FrameLayout {

    /**
     * The message codes are non-zero because option() treats 0 as a row that only dismisses.
     */
    public static final int MSG_CAMERA = 10010;
    public static final int MSG_GALLERY = 10011;

    private final LinearLayout panel;
    private Handler handler;

    public ClipImagePop(Context context) {
        this(context, null);
    }

    public ClipImagePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        // The overlay is clickable so a tap on the dimmed area outside the panel is consumed here
        // and closes the sheet, rather than reaching the page below.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Without this, taps on the panel's gap and divider would pass up to the overlay's
        // listener and close the sheet.
        panel.setClickable(true);
        panel.addView(option("拍照", MSG_CAMERA));
        panel.addView(divider());
        panel.addView(option("从相册选择", MSG_GALLERY));
        View gap = new View(context);
        gap.setBackgroundColor(0xFFF4F4F4);
        panel.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        // A code of 0 marks the cancel row, which dismisses without sending any message.
        panel.addView(option("取消", 0));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Converts dp to whole px by rounding; for example, 8dp at density 2.75 gives 22.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private View divider() {
        View line = new View(getContext());
        line.setBackgroundColor(0xFFEEEEEE);
        // The line is at least 1 px, so it still shows where 0.5dp rounds to 0; at density 0.75,
        // Math.round(0.375) is 0, so it is raised to 1.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        return line;
    }

    private View option(String label, final int what) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF333333);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is hidden before the message is sent. With no handler set, the choice
                // is dropped.
                dismiss();
                if (what != 0 && handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        });
        return text;
    }

    /**
     * Receives the chosen source as a message (MSG_CAMERA or MSG_GALLERY).
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the sheet, sliding its panel up from the bottom.
     */
    public void show() {
        // Repeated calls while the sheet is showing do nothing, so the slide-up does not restart.
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        // The panel starts one full panel height below its place (y from 1 to 0, relative to
        // itself) and slides up to rest.
        TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slide.setDuration(200);
        panel.startAnimation(slide);
    }

    public void dismiss() {
        // The whole overlay, panel included, hides immediately.
        setVisibility(GONE);
    }
}
