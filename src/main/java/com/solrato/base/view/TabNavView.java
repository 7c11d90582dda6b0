/*
 * Draws a bottom tab bar on a single canvas: a strip at the top for speech-bubble hints, then a
 * background, a divider line and evenly spaced enabled tabs, each with an icon, a label and an
 * optional badge or dot. Items are TabItem objects that the setters mutate before posting a
 * redraw. Each onDraw rebuilds every tab and bubble rectangle, and onTouchEvent hit-tests those
 * rectangles to call the click, double-click and bubble-click listeners. Icons come from
 * FrameSource objects or from drawable resources decoded into a cache. While any drawn source
 * reports loop, onDraw schedules another frame every 30 ms.
 */
package com.solrato.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brimevex.mall.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tab view
 */

public class TabNavView extends View {

    /**
     * Set in onDraw so bitmaps scaled into tab rectangles are drawn with antialiasing and bitmap
     * filtering.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Item index of the selected tab. It picks selected sources and the label colour, and a tap on
     * it counts toward a double tap instead of a click.
     */
    private int currentIndex = 0;
    /**
     * Recomputed on each draw as the view width split evenly over the enabled items.
     */
    private int itemWidth;
    /**
     * icon + text height.
     */
    private int itemHeight;
    private int iconSize;
    /**
     * Copy-on-write, so the for-each in drawItems iterates a snapshot even if items are added
     * meanwhile.
     */
    private CopyOnWriteArrayList<TabItem> items;
    private int fontSize;
    private Paint textPaint;
    private FontMetricsInt textMetrics;
    /**
     * icon bottom margin text
     */
    private int iconTextGap;
    @ColorInt
    private int dividerColor;
    @ColorInt
    private int selectedTextColor;
    @ColorInt
    private int normalTextColor;
    @ColorInt
    private int backgroundColor;
    /**
     * When set, stretched over the area below tabBarTop in place of the plain backgroundColor
     * fill.
     */
    private Bitmap backgroundBitmap;
    /**
     * Decoded drawables keyed by resource id, filled lazily by getCachedBitmap and never cleared.
     */
    private SparseArray<Bitmap> bitmapCache;
    private Paint bitmapPaint;
    /**
     * Reset at the start of onDraw and OR-ed with each drawn source's loop result; if true
     * afterwards, another draw is posted after 30 ms.
     */
    private boolean animating;
    /**
     * Y where the tab bar starts, below the bubble strip. It is set in drawBackground as bubble
     * text size plus twice the vertical padding, e.g. 36 + 2 * 30 = 96 px at density 3.
     */
    private int tabBarTop;
    private Paint bubblePaint;
    private int bubbleTextSize;
    private int arrowSize;
    private int verticalPadding;
    private int textPadding;
    @ColorInt
    private int bubbleColor;
    private int arrowHeight;
    private int arrowMargin;
    private int arrowWidth;
    private int bubblePadding;
    private int edgeMargin;
    @DrawableRes
    private int arrowRes;
    @ColorInt
    private int bubbleTextColor;
    /**
     * Each list is created on its first add; duplicates are kept and are notified once per
     * registration.
     */
    private List<ItemClickListener> itemClickListeners;
    private List<ItemDoubleClickListener> itemDoubleClickListeners;
    private List<MsgClickListener> msgClickListeners;
    /**
     * Touch hit areas keyed by item index, rebuilt on every draw; disabled items get no entry, and
     * before the first draw the map is empty.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * Hint text per item index; a missing or empty value draws no bubble.
     */
    private SparseArray<String> bubbleTexts;
    /**
     * Bubble hit areas keyed by item index, only for items whose bubble was drawn in the last
     * pass.
     */
    private SparseArray<RectF> bubbleRects = new SparseArray<>();
    private Paint badgePaint;
    private int badgeFontSize;
    private int badgeRadius;
    private int badgePadding;
    private int dotRadius;
    @ColorInt
    private int badgeColor;
    @ColorInt
    private int badgeTextColor;
    private FontMetricsInt badgeMetrics;
    /**
     * Index and time in ms of the last tap on the already selected tab, used by handleItemTap to
     * detect a double tap.
     */
    private Pair<Integer, Long> lastClick;
    /**
     * Point of the last ACTION_DOWN, compared with the release point to reject drags.
     */
    int downX, downY;

    /**
     * These listeners fire only for two quick taps on the tab that is already current.
     */
    public void addItemDoubleClickListener(ItemDoubleClickListener listener) {
        if (itemDoubleClickListeners == null) {
            itemDoubleClickListeners = new ArrayList<>();
        }
        itemDoubleClickListeners.add(listener);
    }

    public interface ItemDoubleClickListener {

        void onItemDoubleClick(int position, TabNavView tabNavView);

    }

    public interface ItemClickListener {

        void onItemClick(int position, TabNavView tabNavView);

    }

    public interface MsgClickListener {

        void onMsgClick(int position, TabNavView tabNavView);

    }

    public interface OnMsgClickListener extends MsgClickListener {
    }

    /**
     * Adds to the same list as addMsgClickListener, so earlier listeners stay registered.
     */
    public void setOnMsgClickListener(OnMsgClickListener listener) {
        addMsgClickListener(listener);
    }

    /**
     * At least one item click listener must be registered for onTouchEvent to handle anything,
     * bubble taps and double taps included.
     */
    public void addItemClickListener(ItemClickListener listener) {
        if (itemClickListeners == null) {
            itemClickListeners = new ArrayList<>();
        }
        itemClickListeners.add(listener);
    }

    public void addMsgClickListener(MsgClickListener listener) {
        if (msgClickListeners == null) {
            msgClickListeners = new ArrayList<>();
        }
        msgClickListeners.add(listener);
    }

    /**
     * Change color of text.
     *
     * @param normalColor   color of text when state is normal
     * @param selectedColor color of text when selected
     */
    public void setTextColors(int normalColor, int selectedColor) {
        // No redraw is posted here; the new colours show on the next draw.
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
    }

    /**
     * Change font size of text
     *
     * @param sp size in sp
     */
    public void setFontSize(int sp) {
        // Metrics are re-read because drawItem places label baselines using textMetrics.descent.
        fontSize = (int) spToPx(sp);
        textPaint.setTextSize(fontSize);
        textMetrics = textPaint.getFontMetricsInt();
        postInvalidate();
    }

    /**
     * Change size of icon
     *
     * @param size in dp
     */
    public void setIconSize(int size) {
        // Affects inactive resource icons and label placement; an active tab's icon is sized from
        // the tab height instead.
        iconSize = (int) dpToPx(size);
        postInvalidate();
    }

    public TabNavView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the paints and default sizes and colours; dp and sp values become pixels with this
     * view's display metrics, e.g. the 27 dp icon is 81 px at density 3.
     */
    private void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontSize = (int) spToPx(11);
        iconSize = (int) dpToPx(27);
        iconTextGap = (int) dpToPx(4);
        dividerColor = 0xFFe8e8e8;
        selectedTextColor = 0xFFFF0E48;
        normalTextColor = 0xFF929292;
        backgroundColor = 0xFFFFFFFF;
        bubbleTextSize = (int) spToPx(12);
        arrowSize = (int) dpToPx(5);
        textPadding = (int) dpToPx(11);
        verticalPadding = (int) dpToPx(10);
        bubbleColor = 0xFF42454F;
        bubbleTextColor = 0xFFFFDCB5;
        edgeMargin = (int) dpToPx(11);
        arrowRes = R.drawable.coupon_floating_arrow;
        arrowWidth = (int) dpToPx(6);
        arrowHeight = (int) dpToPx(8);
        arrowMargin = (int) dpToPx(9);
        bubblePadding = (int) dpToPx(4);
        badgeFontSize = (int) spToPx(11);
        badgeRadius = (int) dpToPx(8);
        badgePadding = (int) dpToPx(3);
        dotRadius = (int) dpToPx(2);
        badgeColor = 0xFFFF0E48;
        badgeTextColor = 0xFFFFFFFF;
        // Centre alignment makes the x given to drawText the text's midpoint, which drawItem sets
        // to the tab or badge centre.
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(fontSize);
        textMetrics = textPaint.getFontMetricsInt();
        badgePaint.setTextAlign(Align.CENTER);
        badgePaint.setTextSize(badgeFontSize);
        badgeMetrics = textPaint.getFontMetricsInt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no item click listeners or no items, every event goes to the superclass untouched.
        if (itemClickListeners == null || itemClickListeners.size() == 0 || items == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Claims the gesture only when the press lands in a drawn bubble or tab, so this view
            // gets the matching ACTION_UP; returning false leaves the rest of the gesture to
            // others.
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                for (int i = 0; i < items.size(); i++) {
                    RectF rectF = bubbleRects.get(i);
                    Rect rect = itemRects.get(i);
                    if ((rectF != null && rectF.contains(downX, downY)) || (rect != null && rect.contains(downX, downY))) {
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A release farther than twice the touch slop from the press, by straight-line
                // distance, is a drag, not a tap; e.g. with a 24 px slop, 30 px across and 40 px
                // down is 50 px, over the 48 px limit.
                double distance = Math.abs(downX - upX);
                double distanceY = Math.abs(downY - upY);
                if (Math.sqrt(distance * distance + distanceY * distanceY) >
                        ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2) {
                    return super.onTouchEvent(event);
                }
                // For each index the bubble is checked before the tab, so a bubble tap reaches
                // only the message listeners.
                for (int i = 0; i < items.size(); i++) {
                    RectF rectF = bubbleRects.get(i);
                    if (msgClickListeners != null && rectF != null && rectF.contains(upX, upY)) {
                        for (MsgClickListener listener : msgClickListeners) {
                            listener.onMsgClick(i, this);
                        }
                        return true;
                    }
                    Rect rect = itemRects.get(i);
                    if (itemClickListeners != null && rect != null && rect.contains(upX, upY)) {
                        // A tap on another tab only reports the click; currentIndex is not changed
                        // here, so a listener has to call setCurrentIndex.
                        if (i != currentIndex) {
                            for (ItemClickListener listener : itemClickListeners) {
                                listener.onItemClick(i, this);
                            }
                            return true;
                        }
                        // A tap on the current tab raises no click and only counts toward a double
                        // tap.
                        handleItemTap(i);
                        // Leaves the loop and the switch, ending at the superclass call below.
                        break;
                    }
                }
        }
        // Move, cancel and unmatched up events also end here.
        return super.onTouchEvent(event);
    }

    // Fires the double-click listeners when the current item is tapped twice within 300 ms.
    private void handleItemTap(int i) {
        // The first tap on the current tab starts the timing window.
        if (lastClick == null) {
            lastClick = new Pair<>(i, System.currentTimeMillis());
            return;
        }
        // E.g. taps at 1000 ms and 1250 ms fire the listeners; taps at 1000 ms and 1350 ms make
        // the second tap start a new window.
        if (lastClick.first == i && System.currentTimeMillis() - lastClick.second <= 300 && lastClick.first == currentIndex) {
            if (itemDoubleClickListeners != null) {
                for (ItemDoubleClickListener listener : itemDoubleClickListeners) {
                    listener.onItemDoubleClick(i, this);
                }
            }
            // Cleared so a third quick tap starts a new pair instead of firing again.
            lastClick = null;
        } else {
            lastClick = new Pair<>(i, System.currentTimeMillis());
        }
    }

    /**
     * Returns true, and redraws, only when the index had a non-empty bubble.
     */
    public boolean clearBubble(int pos) {
        if (bubbleTexts != null && !TextUtils.isEmpty(bubbleTexts.get(pos))) {
            bubbleTexts.remove(pos);
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * append still replaces an existing key, so setting the same index twice keeps the latest
     * text.
     */
    public void setBubble(int pos, String text) {
        if (bubbleTexts == null) {
            bubbleTexts = new SparseArray<>();
        }
        bubbleTexts.append(pos, text);
        postInvalidate();
    }

    /**
     * @param pos   item position
     * @param count badge count
     */
    public void setBadgeCount(int pos, int count) {
        // Ignored when no items are set or pos is at or past the end; an unchanged count skips the
        // redraw. Counts of 0 or less hide the badge.
        if (items != null && items.size() > pos) {
            TabItem item = items.get(pos);
            if (item.badgeCount == count) {
                return;
            }
            item.badgeCount = count;
            postInvalidate();
        }
    }

    /**
     * No redraw is posted; the bitmap shows on the next draw.
     */
    public void setBgBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    /**
     * getBitmap is called on every draw of its tab, a true loop keeps redraws coming every 30 ms,
     * and setCurrentIndex calls reset when its tab gains or loses selection.
     */
    public interface FrameSource {
        Bitmap getBitmap();

        boolean loop();

        void reset();
    }

    public interface BitmapSource extends FrameSource {
    }

    /**
     * Mutable data for one tab, read on every draw, so direct field changes show after the next
     * redraw. A non-null normalAnimation switches drawItem to the animated layout, which draws no
     * label.
     */
    public static class TabItem {
        public FrameSource selectedSource;
        public FrameSource normalSource;

        public TabItem(FrameSource normalSource, FrameSource selectedSource, @DrawableRes int normal, @DrawableRes int selected, String label) {
            this.selectedSource = selectedSource;
            this.normalSource = normalSource;
            this.label = label;
            normalIconRes = normal;
            selectedIconRes = selected;
        }

        public FrameSource normalAnimation;
        public FrameSource selectedAnimation;
        /**
         * isActive picks one of these flags; an active tab draws its icon larger and raised above
         * the bar, regardless of which tab is current.
         */
        public boolean normalState;
        public boolean selectedState;

        public TabItem(@DrawableRes int normal, @DrawableRes int selected, String label) {
            this.selectedIconRes = selected;
            normalIconRes = normal;
            this.label = label;
        }

        public TabItem() {
        }

        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int normalIconRes;

        public String label;
        public boolean enabled = true;
        public int badgeCount;
        public boolean showDot;

        public boolean isActive(boolean selected) {
            return selected ? selectedState : normalState;
        }
    }

    /**
     * The dot is drawn only while badgeCount is 0 or less, because a positive badge takes its
     * place.
     */
    public void setDotVisible(int position, boolean visible) {
        if (items != null && items.size() > position) {
            TabItem item = items.get(position);
            if (item.showDot == visible) {
                return;
            }
            item.showDot = visible;
            postInvalidate();
        }
    }


    /**
     * Returns null instead of throwing for a negative or out-of-range index.
     */
    public TabItem getItem(int index) {
        if (items == null || index < 0 || items.size() <= index) {
            return null;
        }
        return items.get(index);
    }

    /**
     * Copies each field into the existing object instead of replacing it, so references others
     * hold to that item see the change; an index without an item is ignored.
     */
    public void setItem(int index, TabItem item) {
        TabItem old = getItem(index);
        if (old == null) {
            return;
        }
        old.label = item.label;
        old.selectedSource = item.selectedSource;
        old.selectedIconRes = item.selectedIconRes;
        old.normalSource = item.normalSource;
        old.normalIconRes = item.normalIconRes;
        old.normalState = item.normalState;
        old.selectedState = item.selectedState;
        old.enabled = item.enabled;
        old.normalAnimation = item.normalAnimation;
        old.selectedAnimation = item.selectedAnimation;
        old.showDot = item.showDot;
        old.badgeCount = item.badgeCount;
        postInvalidate();
    }

    /**
     * Out-of-range indexes are ignored; an empty or null text draws no label.
     */
    public void setItemText(int index, String text) {
        if (items == null || index < 0 || items.size() <= index) {
            return;
        }
        items.get(index).label = text;
        postInvalidate();
    }

    /**
     * Arrays are read in step up to normalSources.length, so each of the others must be at least
     * that long. currentIndex, bubbles and listeners are kept.
     */
    public void setItemsWithSources(
            @NonNull FrameSource[] normalSources,
            @NonNull FrameSource[] selectedSources,
            @NonNull @DrawableRes int[] normal,
            @NonNull @DrawableRes int[] selected,
            @NonNull String[] labels) {

        if (items != null) {
            items.clear();
        }
        for (int i = 0; i < normalSources.length; i++) {
            addItem(new TabItem(normalSources[i], selectedSources[i], normal[i], selected[i], labels[i]));
        }
        postInvalidate();
    }

    /**
     * Old items are cleared before the lengths are checked, so on a mismatch the bar is left with
     * no items and no redraw is posted.
     */
    public void setItems(@NonNull @DrawableRes int[] normal, @NonNull @DrawableRes int[] selected, @NonNull String[] labels) {
        if (items != null) {
            items.clear();
        }
        if (normal.length != selected.length || normal.length != labels.length) {
            return;
        }
        for (int i = 0; i < normal.length; i++) {
            addItem(new TabItem(normal[i], selected[i], labels[i]));
        }
        postInvalidate();
    }

    /**
     * Change the item is disabled or not.
     *
     * @param pos     item position
     * @param enabled state
     */
    public void setItemEnabled(int pos, boolean enabled) {
        // Disabled items are left out of layout and hit-testing, and the remaining tabs widen to
        // share the width.
        if (items != null && items.size() > pos) {
            TabItem item = items.get(pos);
            if (item.enabled == enabled) {
                return;
            }
            item.enabled = enabled;
            postInvalidate();
        }
    }

    /**
     * Posts no redraw; the bulk setters post one after adding.
     */
    public void addItem(TabItem item) {
        if (items == null) {
            items = new CopyOnWriteArrayList<>();
        }
        items.add(item);
    }

    /**
     * The old item is looked up before currentIndex changes, so reset runs on the normal sources
     * of the tab losing selection and then on the selected sources of the tab gaining it. No range
     * check is done; an index with no item leaves no tab current.
     */
    public void setCurrentIndex(int index) {
        TabItem old = getItem(currentIndex);
        if (old != null) {
            if (old.normalAnimation != null) {
                old.normalAnimation.reset();
            }
            if (old.normalSource != null) {
                old.normalSource.reset();
            }
        }

        currentIndex = index;

        TabItem item = getItem(currentIndex);
        if (item != null) {
            if (item.selectedAnimation != null) {
                item.selectedAnimation.reset();
            }
            if (item.selectedSource != null) {
                item.selectedSource.reset();
            }
        }

        postInvalidate();
    }

    /**
     * Also sets tabBarTop, which drawDivider and drawItems read, so onDraw calls this first.
     */
    private void drawBackground(Canvas canvas) {
        tabBarTop = bubbleTextSize + verticalPadding * 2;
        if (backgroundBitmap != null) {
            // The whole bitmap is scaled to fill the bar area, ignoring its aspect ratio.
            Rect src = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            Rect dst = new Rect(0, tabBarTop, getWidth(), getHeight());
            canvas.drawBitmap(backgroundBitmap, src, dst, bitmapPaint);
        } else {
            // textPaint serves as the fill paint here; drawItem sets its colour again before
            // drawing labels.
            textPaint.setColor(backgroundColor);
            canvas.drawRect(new Rect(0, tabBarTop, getWidth(), getHeight()), textPaint);
        }
    }

    /**
     * Draws a rounded hint above the given tab, with a pointer down to the tab centre and an arrow
     * image at its right end, and returns the bubble rectangle for hit-testing.
     */
    private RectF drawBubble(Canvas canvas, String text, Rect rect) {
        if (bubblePaint == null) {
            bubblePaint = new Paint();
        }
        Rect textRect = new Rect();
        bubblePaint.setTextSize(bubbleTextSize);
        // Text is cut to what fits the view width less padding, margins and arrow. E.g. at density
        // 3, a 1080 px view leaves 1080 - 33 - 66 - 18 - 27 - 12 = 924 px.
        float availableWidth = getWidth() - textPadding - edgeMargin * 2 - arrowWidth - arrowMargin - bubblePadding;
        text = text.substring(0, bubblePaint.breakText(text, true, availableWidth, null));
        bubblePaint.getTextBounds(text, 0, text.length(), textRect);
        int middle = (rect.left + rect.right) / 2;

        int bubbleWidth = textRect.width() + textPadding + arrowWidth + arrowMargin + bubblePadding;
        int halfBubbleWidth = bubbleWidth / 2;
        int left, right;
        // Centred on the tab but kept edgeMargin from either side. E.g. a 300 px bubble over a tab
        // centred at 108 px would start at -42, so it spans 33 to 333 instead.
        if (middle - halfBubbleWidth <= edgeMargin) {
            left = edgeMargin;
            right = left + bubbleWidth;
        } else if (middle + halfBubbleWidth >= getWidth() - edgeMargin) {
            right = getWidth() - edgeMargin;
            left = right - bubbleWidth;
        } else {
            left = middle - halfBubbleWidth;
            right = middle + halfBubbleWidth;
        }
        int height = textRect.height() + verticalPadding * 2;
        // The top is at y 0, inside the strip above tabBarTop; the height is text height plus
        // vertical padding on both sides.
        RectF rectF = new RectF(left, 0, right, height + 0);
        bubblePaint.setColor(bubbleColor);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, bubblePaint);

        //draw arrow
        Path p = new Path();
        // The triangle points down arrowSize below the bubble; its base sits 2 px inside the
        // bubble so the two shapes overlap.
        p.moveTo(middle, rectF.bottom + arrowSize);
        p.lineTo(middle - arrowSize, rectF.bottom - 2);
        p.lineTo(middle + arrowSize, rectF.bottom - 2);
        p.close();
        canvas.drawPath(p, bubblePaint);
        bubblePaint.setColor(bubbleTextColor);
        FontMetricsInt bubbleMetrics = bubblePaint.getFontMetricsInt();
        // Baseline sits vertical padding above the bubble bottom, raised by half the descent.
        int textY = height - verticalPadding - bubbleMetrics.descent / 2;
        canvas.drawText(text, rectF.left + textPadding, textY, bubblePaint);
        Bitmap bitmap = getCachedBitmap(arrowRes);
        Rect arrowSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int arrowRight = (int) (rectF.right - arrowMargin);
        // The arrow image is vertically centred, right-aligned arrowMargin from the bubble edge
        // and scaled to arrowWidth by arrowHeight.
        int arrowTop = (int) ((rectF.height() - arrowHeight) / 2 + rectF.top);
        canvas.drawBitmap(bitmap,
                arrowSrc,
                new Rect(arrowRight - arrowWidth, arrowTop, arrowRight, arrowTop + arrowHeight), bitmapPaint);
        return rectF;
    }

    private void drawItems(Canvas canvas) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Only enabled, non-null items share the width, e.g. four enabled of five on a 1080 px
        // view gives 270 px each; Math.max avoids dividing by zero when none are enabled.
        int enabledCount = 0;
        for (TabItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.enabled) {
                enabledCount++;
            }
        }
        itemWidth = getWidth() / Math.max(1, enabledCount);
        // Tab height excludes the bubble strip above tabBarTop.
        itemHeight = getHeight() - bubbleTextSize - verticalPadding * 2;
        itemRects.clear();
        bubbleRects.clear();
        // realIdx counts laid-out tabs for the x position, while i stays the item index used for
        // bubbles, selection and the rect maps, so a disabled item leaves no gap.
        int realIdx = 0;
        for (int i = 0; i < items.size(); i++) {
            TabItem old = items.get(i);
            if (old == null || !old.enabled) {
                continue;
            }
            Rect rect = new Rect(realIdx * itemWidth,
                    tabBarTop,
                    itemWidth * realIdx + itemWidth,
                    tabBarTop + itemHeight);

            if (bubbleTexts != null) {
                String text = bubbleTexts.get(i);
                if (!TextUtils.isEmpty(text)) {
                    // Drawn before its tab, so the tab's content paints over any overlap.
                    RectF rectF = drawBubble(canvas, text, rect);
                    bubbleRects.append(i, rectF);
                }
            }
            drawItem(canvas, items.get(i), itemWidth, itemHeight, i, rect);
            itemRects.append(i, rect);
            realIdx++;
        }
    }

    private void drawItem(Canvas canvas, TabItem item, int itemWidth, int itemHeight, int index, Rect rect) {
        int startX;
        // Centres icon, gap and one text line in the tab, never above tabBarTop; e.g. a 150 px tab
        // with an 81 px icon, 12 px gap and 33 px font gives 96 + (150 - 81 - 12 - 33) / 2 = 108
        // when tabBarTop is 96.
        int topY = tabBarTop + Math.max(0, (itemHeight - iconSize - iconTextGap - fontSize) / 2);
        Bitmap bitmap;
        // Active comes from the item's own state flags; being the current tab separately picks
        // sources and label colour.
        boolean active = item.isActive(index == currentIndex);
        int icon = iconSize;
        // Animated layout: the frame is bottom-aligned to the view, itemHeight tall and 64/52 of
        // that wide, first enlarged by 52/48 when active. E.g. 150 px becomes 162 px tall and 199
        // px wide.
        if (item.normalAnimation != null) {
            if (active) {
                itemHeight = (int) ((float) itemHeight * 52 / 48);
            }
            icon = (int) ((float) itemHeight * 64 / 52);
            int bottom = getHeight() - itemHeight;
            startX = rect.left + (itemWidth - icon) / 2;
            // The current tab falls back to normalAnimation when it has no selectedAnimation.
            FrameSource source = index == currentIndex && item.selectedAnimation != null ? item.selectedAnimation : item.normalAnimation;
            if (source != null) {
                bitmap = source.getBitmap();
                animating |= source.loop();
                if (bitmap != null) {
                    canvas.drawBitmap(
                            bitmap,
                            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                            new Rect(startX, bottom, startX + icon, bottom + itemHeight),
                            bitmapPaint
                    );
                }
            }
        } else {
            // The current tab uses its selected drawable when one is set, and otherwise the normal
            // drawable.
            int iconRes = index == currentIndex && item.selectedIconRes != 0 ? item.selectedIconRes : item.normalIconRes;
            FrameSource source = index == currentIndex ? item.selectedSource : item.normalSource;
            bitmap = null;
            if (source != null) {
                bitmap = source.getBitmap();
                animating |= source.loop();
            }
            // A source with no frame falls back to the drawable resource.
            if (bitmap == null) {
                bitmap = getCachedBitmap(iconRes);
            }
            if (bitmap != null) {
                int bitmapWidth, bitmapHeight, top;
                // Active icons are sized from the tab height instead of iconSize: 35/48 of it tall
                // and 64/35 of that wide, e.g. a 96 px tab gives 70 by 128 px.
                if (active) {
                    bitmapHeight = (int) ((float) itemHeight * 35 / 48);

                } else {
                    bitmapHeight = iconSize;
                }
                if (active) {
                    bitmapWidth = (int) ((float) bitmapHeight * 64 / 35);
                } else {
                    bitmapWidth = iconSize;
                }
                // Keeps the drawn width so the badge can sit at the icon's right edge.
                icon = bitmapWidth;

                if (active) {
                    // Active icons start above tabBarTop by 4/38 of the tab height, e.g. 15 px for
                    // a 150 px tab, so they rise over the divider.
                    top = tabBarTop - itemHeight * 4 / 38;
                } else {
                    top = topY;
                }
                // Centred in the tab; an icon wider than the tab starts at the tab's left edge.
                int left = rect.left + Math.max(0, (itemWidth - bitmapWidth) / 2);
                Rect dst = new Rect(left, top, left + bitmapWidth, top + bitmapHeight);
                canvas.drawBitmap(bitmap,
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        dst,
                        bitmapPaint);
            }
            String text = item.label;
            if (!TextUtils.isEmpty(text)) {
                if (index == currentIndex) {
                    textPaint.setColor(selectedTextColor);
                } else {
                    textPaint.setColor(normalTextColor);
                }
                int middle = (int) (rect.left + itemWidth * 0.5);
                // The baseline assumes a full-size icon even when a larger active icon is drawn,
                // so labels line up across tabs.
                int y = iconSize + topY + iconTextGap + fontSize;
                // Keeps only the characters that fit the tab width.
                text = text.substring(0, textPaint.breakText(text, true, itemWidth, null));
                canvas.drawText(text, 0, text.length(), middle, (float) (y - textMetrics.descent / 2), textPaint);
            }
        }

        // The anchor is the tab centre plus half the drawn icon width, at the icon's right edge.
        if (item.badgeCount > 0) {
            startX = (rect.left + rect.right) / 2 + icon / 2;
            // Counts over 99 are shown as 99+.
            String text = item.badgeCount > 99 ? "99+" : String.valueOf(item.badgeCount);
            Rect textRect = new Rect();
            badgePaint.getTextBounds(text, 0, text.length(), textRect);
            int badgeWidth = (int) (badgePaint.measureText(text) + badgePadding * 2);
            int badgeHeight = textRect.height() + badgePadding * 2;
            // The width is at least the height, so short counts still get a shape no narrower than
            // it is tall.
            int max = Math.max(badgeWidth, badgeHeight);
            // Shifted left by a quarter of its width so it overlaps the icon corner; the top
            // aligns with topY.
            RectF rectF = new RectF(startX - max / 4, topY, startX - max / 4 + max, topY + badgeHeight);
            badgePaint.setColor(badgeColor);
            canvas.drawRoundRect(rectF, badgeRadius, badgeRadius, badgePaint);
            badgePaint.setColor(badgeTextColor);
            int baseline = (int) (rectF.bottom - badgePadding - badgeMetrics.descent / 3);
            canvas.drawText(text, 0, text.length(), rectF.left + max * 0.5f, baseline, badgePaint);
        } else if (item.showDot) {
            startX = (rect.left + rect.right) / 2 + icon / 2;
            int cy = topY + dotRadius * 2;
            badgePaint.setColor(badgeColor);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(startX - dotRadius * 0.5f, cy + dotRadius * 0.5f, dotRadius, badgePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so only sources drawn in this pass decide whether another frame is
        // scheduled.
        animating = false;
        canvas.setDrawFilter(drawFilter);
        // drawBackground must come first because it sets tabBarTop for the divider and tabs;
        // bubbles are drawn with their tabs, over the background.
        drawBackground(canvas);
        drawDivider(canvas);
        drawItems(canvas);
        if (animating) {
            postInvalidateDelayed(30);
        }
    }

    /**
     * Decodes each resource id once. A failed decode stores null, so a later call tries again.
     */
    private Bitmap getCachedBitmap(int normalIconRes) {
        if (bitmapCache == null) {
            bitmapCache = new SparseArray<>();
        }
        Bitmap bitmap = bitmapCache.get(normalIconRes);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), normalIconRes);
            bitmapCache.put(normalIconRes, bitmap);
        }
        return bitmap;
    }

    /**
     * Hairline along tabBarTop, using textPaint in the divider colour.
     */
    private void drawDivider(Canvas canvas) {
        textPaint.setColor(dividerColor);
        canvas.drawLine(0, tabBarTop, getWidth(), tabBarTop, textPaint);
    }

    /**
     * The two-argument constructor also ends here, so init runs exactly once per instance.
     */
    public TabNavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * E.g. 10 dp is 30 px at density 3.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
