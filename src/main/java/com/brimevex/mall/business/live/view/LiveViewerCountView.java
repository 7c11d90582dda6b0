/*
 * Builds the host badge in code, with no layout file: a 32 dp avatar, then a vertical column with
 * the nickname over the viewer count, on a translucent black pill. The three setters only update
 * their own child view, so they can be called in any order after construction.
 */
package com.brimevex.mall.business.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.utils.ImageLoader;

/**
 * The host's badge at the top of a live room: avatar, nickname and how many are watching, on a
 * dark rounded background.
 */
public class LiveViewerCountView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nickView;
    private final TextView countView;

    public LiveViewerCountView(Context context) {
        this(context, null);
    }

    public LiveViewerCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // All spacing derives from a 3 dp unit. The right padding is four units (12 dp) against
        // one on the other sides, and the text column starts two units right of the avatar.
        int pad = Math.round(3 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad * 4, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        // A 20 dp radius is more than half of the 32 dp avatar plus 6 dp of padding, so the short
        // sides draw as full half circles.
        bg.setCornerRadius(20 * density);
        setBackground(bg);

        avatarView = new ImageView(context);
        int size = Math.round(32 * density);
        addView(avatarView, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad * 2, 0, 0, 0);
        nickView = new TextView(context);
        nickView.setTextColor(Color.WHITE);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A single-line nickname keeps a long name from making the badge taller.
        nickView.setSingleLine(true);
        countView = new TextView(context);
        countView.setTextColor(0xCCFFFFFF);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        texts.addView(nickView);
        texts.addView(countView);
        addView(texts);
    }

    public void setAvatar(String url) {
        ImageLoader.getInstance().displayAvatar(url, avatarView);
    }

    public void setNick(String nick) {
        nickView.setText(nick);
    }

    /**
     * Shows the number watching, e.g. "1.2万观看" from 12000.
     */
    public void setViewerCount(long count) {
        // From 10000 up, the count is shown in units of ten thousand with one decimal: 12000 gives
        // 1.2万 and 12345 gives 1.2万. Below that the plain number is shown, e.g. 9999. Locale.CHINA
        // keeps the decimal separator a dot whatever the device locale.
        String text = count >= 10000 ? String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f) : String.valueOf(count);
        countView.setText(text + "观看");
    }
}
