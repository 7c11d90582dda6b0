/*
 * Builds one child view per Tab inside a horizontal LinearLayout that this scroll view holds.
 * setIndicatorData replaces the tabs and rebuilds every child, keeping the selected index while it
 * is still in range. Tapping a child calls select, which restyles all children through
 * updateSelection and scrolls the tapped one toward the middle. Image tabs ask the FrameLoader for
 * frames sized to the picture and fill in their ImageView when the callback arrives. The loader is
 * read only while views are built, so set it before setIndicatorData.
 */
package com.solrato.libs.indicator;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.libs.gif.decoder.GifFrame;
import com.solrato.libs.gif.loader.FrameLoader;
import com.solrato.libs.gif.loader.FramesCallback;
import com.solrato.libs.gif.loader.LoadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs. A tab with an image shows it (animated when it has several frames,
 * loaded by the image loader); otherwise its title. Tapping a tab selects it.
 */
public class SimpleIndicator extends MidIndicator {

    /** One tab: its title, and optionally a picture (still or GIF) shown instead. */
    public static class Tab {
        public String topText;
        public String bottomText;
        public String topImageUrl;
        /** "width / height" of the top image, as the server sends it. */
        public String topImgRatio;
    }

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF2741;

    /**
     * The only direct child of the scroll view; the tab views live inside it in the same order as
     * the tabs list.
     */
    private final LinearLayout container;
    private final List<Tab> tabs = new ArrayList<>();
    private FrameLoader imgLoader;
    /**
     * An index into both tabs and the container's children, which are kept in step.
     */
    private int selected;

    public SimpleIndicator(Context context) {
        this(context, null);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImgLoader(FrameLoader imgLoader) {
        this.imgLoader = imgLoader;
    }

    public void setIndicatorData(List<Tab> data) {
        tabs.clear();
        if (data != null) {
            tabs.addAll(data);
        }
        // For example, index 3 with a new list of 2 tabs falls back to 0, and an empty list also
        // leaves 0.
        if (selected >= tabs.size()) {
            selected = 0;
        }
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            container.addView(createTabView(tabs.get(i), i));
        }
        updateSelection();
    }

    private void select(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selected = index;
        updateSelection();
        View child = container.getChildAt(index);
        if (child != null) {
            // Scrolls so the tab sits in the middle of the strip. For example, a tab at left 500
            // and 100 wide in a 360-wide strip scrolls to 500-130 = 370. Tabs near the start clamp
            // the scroll position to 0.
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    private View createTabView(Tab tab, final int index) {
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        View view;
        View top;
        // The picture is used only when the tab has a URL and a loader is set; otherwise the title
        // is shown, and a null tab gets an empty title.
        if (tab != null && !TextUtils.isEmpty(tab.topImageUrl) && imgLoader != null) {
            final ImageView image = new ImageView(getContext());
            int h = (int) (24 * density);
            // For example, at density 2 the height is 48 and a ratio of "64/24" gives a width of
            // 128. The view is then 128 + 2*24 = 176 wide including padding.
            int w = (int) (h * ratio(tab.topImgRatio));
            image.setLayoutParams(new LinearLayout.LayoutParams(w + 2 * padH, h));
            image.setPadding(padH, 0, padH, 0);
            // Asks for the picture at its size without padding. The callback writes to the
            // ImageView captured here, even if a later rebuild has replaced it.
            imgLoader.loadBitmaps(new LoadRequest(tab.topImageUrl, w, h), new FramesCallback() {
                @Override
                public void onFramesLoaded(String url, List<GifFrame> frames) {
                    showFrames(image, frames);
                }
            });
            top = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(tab == null ? "" : tab.topText);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(padH, (int) (6 * density), padH, 0);
            top = text;
        }
        // With no bottom text the top view is the whole tab; with bottom text both are stacked in
        // a column.
        if (tab == null || TextUtils.isEmpty(tab.bottomText)) {
            view = top;
        } else {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.addView(top);
            TextView bottom = new TextView(getContext());
            bottom.setText(tab.bottomText);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            bottom.setGravity(Gravity.CENTER);
            bottom.setPadding(padH, 0, padH, (int) (6 * density));
            column.addView(bottom);
            view = column;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        return view;
    }

    /** Parses "width / height" (or a plain number); 64:24 when it can't be read. */
    private static float ratio(String text) {
        try {
            // "64 / 24" gives about 2.667 and "1.5" gives 1.5. Text such as "0/24", "3/2/1", "a/b"
            // or null ends in the default, because the result is not positive or a
            // RuntimeException is caught.
            String[] parts = text.split("/");
            float value = parts.length == 2 ? Float.parseFloat(parts[0].trim()) / Float.parseFloat(parts[1].trim())
                    : Float.parseFloat(text.trim());
            return value > 0 ? value : 64f / 24f;
        } catch (RuntimeException e) {
            return 64f / 24f;
        }
    }

    private void showFrames(ImageView image, List<GifFrame> frames) {
        if (frames == null || frames.isEmpty()) {
            return;
        }
        // A single frame is shown as a still picture.
        if (frames.size() == 1) {
            image.setImageBitmap(frames.get(0).bitmap);
            return;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (GifFrame frame : frames) {
            // Each delay gets a floor of 20ms, so a still-image delay of -1 or a GIF delay of 0
            // plays for 20ms.
            animation.addFrame(new BitmapDrawable(getResources(), frame.bitmap), Math.max(20, frame.delay));
        }
        animation.setOneShot(false);
        image.setImageDrawable(animation);
        animation.start();
    }

    private void updateSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setSelected(i == selected);
            // For a column the label is its first child, the top view. Text tabs change colour,
            // while image tabs fade to 0.6 alpha when not selected.
            View label = child instanceof LinearLayout ? ((LinearLayout) child).getChildAt(0) : child;
            if (label instanceof TextView) {
                ((TextView) label).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            } else {
                child.setAlpha(i == selected ? 1f : 0.6f);
            }
        }
    }
}
