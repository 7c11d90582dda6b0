/*
 * Draws a bottom tab bar on one canvas. A top band is kept for speech-bubble messages, and below
 * it is a row of equal-width cells. Each cell shows either a full-cell image or an icon over a
 * caption, with an optional count badge or hint dot. Callers fill the item list through setItems,
 * setBgItems or addItem, and most setters then request a redraw. Each onDraw rebuilds the cell and
 * bubble hit rectangles that onTouchEvent reads to call the message, item and double-tap
 * listeners, so a touch always maps to what was last drawn. Indices given to setters and listeners
 * count every item in the list, hidden ones included.
 */
package com.brimevex.mall.business.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import com.brimevex.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：底部tab导航栏
 * <p>
 * 整体tab的Y方向上分为 （消息栏）和（内容栏）。
 * 内容栏包括图片、标题文字。
 * <p>
 * 默认大小： 图片：27dp ; 文字： 11sp
 */
public class TabNavView extends View {
    /**
     * Marker values for bitmapHeight. drawContent replaces them with a real pixel height.
     */
    private static final int MATCH_PARENT = -1;
    private static final int WRAP_CONTENT = -2;
    // Item
    private List<Item> items;
    /**
     * Cell width and height, recomputed by drawContent on every draw from the view size and the
     * number of visible items.
     */
    private int itemW;
    private int itemH;
    private int iconSize;       // 默认图标大小
    private int fontSize;       // 默认文字大小
    private int bitmapWidth;
    private int bitmapHeight;
    private int spaceSize;      // Item图片和文字的内边距
    /**
     * Top of the cell row, equal to the height of the message band. drawItemBg sets it before
     * drawContent reads it.
     */
    private int itemT;           // 内容栏顶部的位置

    /**
     * Index into the full item list, not the visible order. It is never bounds-checked, so a value
     * with no matching item leaves every cell drawn unselected.
     */
    private int currentIndex;
    /**
     * Decoded bitmaps keyed by drawable resource id, so each resource is decoded once.
     */
    private SparseArray<Bitmap> iconBitMaps;
    private Paint fontPaint;   // 文本的画笔
    private Paint msgPaint;   // 消息提醒的画笔
    private Paint dotPaint;    // 小红点的画笔
    private Paint bitmapPaint;  //bitmap的画笔
    private PaintFlagsDrawFilter mDrawFilter;  // 线条抗锯齿
    /**
     * Hit rectangles keyed by the item's index in the full list. Hidden items get no entry, so
     * they cannot be tapped.
     */
    private SparseArray<Rect> itemRects;
    private SparseArray<RectF> msgRects;

    private int defFontColor;   // Item默认字体颜色
    private int selectedFontColor;  // 选中时item字体颜色
    private int bgColor;      // Item背景颜色
    private int itemLineColor;  // Item顶部的线条颜色
    @ColorInt
    private int dotFontColor; // 小红点字体颜色
    @ColorInt
    private int dotBgColor;   // 小红点背景颜色

    // 小红点
    private int dotFontSize; // 小红点字体大小
    private int dotBgRadius; // 小红点背景圆角
    private int dotPadding; // 文字和小红点的内边距
    private int dotR;       //没有信息只是提示点的小圆点R
    // 消息消息提醒
    private List<OnMsgClickListener> msgClickListeners;
    private Paint.FontMetricsInt fontMetricsInt;    // 文本度量
    private Paint.FontMetricsInt dotMetricsInt;

    private int messageSize;        // 消息字体大小  px
    private int messageIndicateH;   // 指示的长,宽
    private int messagePaddingH;    // 消息的左右padding
    private int messagePaddingV;    // 消息的上下padding
    @ColorInt
    private int messageBgColor;     // 消息背景颜色
    @ColorInt
    private int messageFontColor;   // 消息字体颜色
    private int messageHMargin;     // 消息背景视图背景距离左右边的距离
    private int messageIconPaddingRight;    // 消息提醒图标的右padding
    private int messageIconW;           // 消息提醒图标的宽
    private int messageIconH;           // 消息提醒图标的高
    @DrawableRes
    private int messageIcon;        // 消息提醒图标的Id
    private int messageBgRadius;      // 消息背景圆角的大小

    /**
     * Bubble text keyed by item index. An empty or missing entry draws no bubble.
     */
    private SparseArray<String> messages;

    private List<OnItemClickListener> itemClickListeners;

    private List<OnItemDoubleClickListener> itemDoubleClickListeners;
    /**
     * Holds the index and time of the last tap on the selected item, or null after a double tap
     * completes.
     */
    private Pair<Integer, Long> lastClick;        // 上次点击的item的下标和时间


    public TabNavView(Context context) {
        this(context, null);
    }

    public TabNavView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabNavView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The filter is installed on the canvas at the start of each onDraw, so bitmap scaling and
        // edges are smoothed.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        currentIndex = 0;
        itemRects = new SparseArray<>();
        msgRects = new SparseArray<>();
        initView();
    }

    /**
     * The list is created on first use. Duplicates are allowed, so a listener added twice is
     * called twice.
     */
    public void addOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        if (itemDoubleClickListeners == null)
            itemDoubleClickListeners = new ArrayList<>();
        itemDoubleClickListeners.add(listener);
    }

    public void removeOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        if (itemDoubleClickListeners != null)
            itemDoubleClickListeners.remove(listener);
    }

    public void clearOnItemDoubleClickListeners() {
        if (itemDoubleClickListeners != null)
            itemDoubleClickListeners.clear();
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        if (itemClickListeners == null)
            itemClickListeners = new ArrayList<>();
        itemClickListeners.add(listener);
    }

    public void removeOnItemClickListener(OnItemClickListener listener) {
        if (itemClickListeners != null)
            itemClickListeners.remove(listener);
    }

    public void clearOnItemClickListeners() {
        if (itemClickListeners != null)
            itemClickListeners.clear();
    }

    public void addOnMsgClickListener(OnMsgClickListener listener) {
        if (msgClickListeners == null)
            msgClickListeners = new ArrayList<>();
        msgClickListeners.add(listener);
    }

    public void removeOnMsgClickListener(TabNavView.OnMsgClickListener listener) {
        if (msgClickListeners != null)
            msgClickListeners.remove(listener);
    }

    public void clearOnMsgClickListeners() {
        if (msgClickListeners != null)
            msgClickListeners.clear();
    }

    /**
     * 设置默认和选中的字体颜色
     *
     * @param defColor      默认颜色
     * @param selectedColor 选中的颜色
     */
    public void setTextColor(int defColor, int selectedColor) {
        // No redraw is requested; the colors take effect on the next draw.
        this.defFontColor = defColor;
        this.selectedFontColor = selectedColor;
    }

    /**
     * Touch-down position, kept so ACTION_UP can measure how far the finger moved.
     */
    int downX;
    int downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no item click listener registered, touches fall to View. Message and double-tap
        // listeners alone then never fire.
        if (itemClickListeners == null || itemClickListeners.size() == 0 || items == null)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();

                // 不在任何item内，不消耗调这次事件
                for (int i = 0; i < items.size(); i++) {
                    RectF msgRect = msgRects.get(i);
                    Rect rect = itemRects.get(i);
                    if ((msgRect != null && msgRect.contains(downX, downY))
                            || (rect != null && rect.contains(downX, downY))) {
                        // Returning true on ACTION_DOWN is what makes the view receive the
                        // matching ACTION_UP. A down outside every rectangle returns false, and
                        // the gesture is not tracked.
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                // Straight-line distance between down and up. With a touch slop of 16 px, a move
                // beyond 32 px is treated as a drag and not a tap.
                double distance = Math.sqrt((double) Math.abs(downX - upX) * Math.abs(downX - upX)
                        + (double) Math.abs(downY - upY) * Math.abs(downY - upY));
                if (distance > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2)
                    return super.onTouchEvent(event);

                for (int i = 0; i < items.size(); i++) {
                    RectF msgRect = msgRects.get(i);
                    // The bubble is tested before the cell for the same index. A tap on a bubble
                    // calls only the message listeners, even where it overlaps a cell.
                    if (msgClickListeners != null && msgRect != null && msgRect.contains(upX, upY)) {
                        for (OnMsgClickListener msgClickListener : msgClickListeners) {
                            msgClickListener.onMsgClick(i, this);
                        }
                        return true;
                    }

                    Rect itemRect = itemRects.get(i);
                    if (itemClickListeners == null || itemRect == null || !itemRect.contains(upX, upY))
                        continue;
                    // Tapping another item only reports the click; the view does not change
                    // currentIndex itself. Tapping the already selected item goes to double-tap
                    // detection instead.
                    if (i != currentIndex) {
                        for (OnItemClickListener itemClickListener : itemClickListeners) {
                            itemClickListener.onItemClick(i, this);
                        }
                        return true;
                    } else {
                        checkDoubleClick(i);
                    }
                    break;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Detects two taps on the selected item within 300 ms. A tap at t=1000 stores (i, 1000). A tap
     * at t=1250 on the same selected index fires the listeners and clears the record. A later tap
     * at t=1600 just starts a new record.
     */
    private void checkDoubleClick(int index) {
        if (lastClick == null) {
            lastClick = new Pair<>(index, System.currentTimeMillis());
        } else if (lastClick.first == index && System.currentTimeMillis() - lastClick.second <= 300
                && lastClick.first == currentIndex) {
            if (itemDoubleClickListeners != null) {
                for (OnItemDoubleClickListener itemDoubleClickListener : itemDoubleClickListeners) {
                    itemDoubleClickListener.onItemDoubleClick(index, this);
                }
            }
            lastClick = null;
        } else {
            lastClick = new Pair<>(index, System.currentTimeMillis());
        }
    }

    public void removeMessage(int index) {
        // Redraws only when a non-empty message was actually present for that index.
        if (messages != null && !TextUtils.isEmpty(messages.get(index))) {
            messages.remove(index);
            postInvalidate();
        }
    }

    public void showMessage(int index, String message) {
        if (messages == null)
            messages = new SparseArray<>();
        // Replaces any existing message at the same index, so each item shows at most one bubble.
        messages.append(index, message);
        postInvalidate();
    }

    /**
     * 小宏点展示的个数
     */
    public void setMsgCount(int index, int count) {
        // An index past the end of the list is ignored.
        if (items == null || items.size() <= index)
            return;
        Item item = items.get(index);
        if (item.msgCount != count) {
            item.msgCount = count;
            postInvalidate();
        }
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        // No redraw is requested here; the image is drawn below the message band on the next draw.
        this.bgBitmap = bgBitmap;
    }

    /**
     * 显示提示小圆点
     */
    public void showMsgHint(int index, boolean show) {
        if (items == null || items.size() <= index)
            return;
        Item item = items.get(index);
        if (item.msgHint != show) {
            item.msgHint = show;
            postInvalidate();
        }
    }

    public void setItems(@DrawableRes @NonNull int[] normalResIds, @DrawableRes @NonNull int[] selectedResIds,
                         @NonNull String[] texts) {
        // The old items are cleared before the length check. Arrays of unequal length therefore
        // leave an empty list, and no redraw is requested.
        if (items != null)
            items.clear();
        if (normalResIds.length != selectedResIds.length || normalResIds.length != texts.length)
            return;
        for (int i = 0; i < normalResIds.length; i++) {
            addItem(new Item(normalResIds[i], selectedResIds[i], texts[i]));
        }
        postInvalidate();
    }

    public void setItemVisibility(int index, boolean v) {
        if (items == null || items.size() <= index)
            return;
        Item item = items.get(index);
        if (item.visibility != v) {
            item.visibility = v;
            postInvalidate();
        }
    }

    /**
     * @param bitmaps         未选中时的图片
     * @param selectedBitmaps 选中时的
     */
    public void setBgItems(@NonNull Bitmap[] bitmaps, @NonNull Bitmap[] selectedBitmaps) {
        if (items != null)
            items.clear();
        // Items built here draw only their image, filling the cell, with no icon or caption.
        if (bitmaps.length != selectedBitmaps.length)
            return;
        for (int i = 0; i < bitmaps.length; i++) {
            addItem(new Item(bitmaps[i], selectedBitmaps[i]));
        }
        postInvalidate();
    }


    /**
     * @param bitmaps         未选中时的bitmap
     * @param selectedBitmaps 选中时的bitmap
     */
    public void setItems(@NonNull Bitmap[] bitmaps, @NonNull Bitmap[] selectedBitmaps,
                         @DrawableRes @NonNull int[] resIds, @DrawableRes @NonNull int[] selectedResIds, @NonNull String[] texts) {
        if (items != null)
            items.clear();
        // Lengths are not checked. Every other array is indexed by bitmaps.length, so a shorter
        // one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bitmaps.length; i++) {
            addItem(new Item(bitmaps[i], selectedBitmaps[i], resIds[i], selectedResIds[i], texts[i]));
        }
        postInvalidate();
    }

    /**
     * Appends without a redraw. Callers invalidate after adding, as the bulk setters do.
     */
    public void addItem(Item item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
    }

    /**
     * 根据position设置选中的item
     */

    public void setCurrentIndex(int index) {
        // Selection changes only the drawing of icons, caption colors and cell images; listeners
        // are not called.
        this.currentIndex = index;
        postInvalidate();
    }

    /**
     * Sets the default sizes in dp or sp, converted once at the current density, along with the
     * default colors. It also fixes centered alignment for caption and badge text.
     */
    private void initView() {
        fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        msgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fontSize = (int) spToPx(11);
        iconSize = (int) dpToPx(27);
        bitmapWidth = (int) dpToPx(50);
        bitmapHeight = WRAP_CONTENT;
        spaceSize = (int) dpToPx(4);

        itemLineColor = 0xffe8e8e8;
        selectedFontColor = 0xffef7575;     // 默认选中的字体颜色
        defFontColor = 0xff929292;    // 默认没有选中的字体颜色
        bgColor = 0xffffffff;         // 默认的背景颜色

        messageSize = (int) spToPx(12);
        messageIndicateH = (int) dpToPx(5);
        messagePaddingH = (int) dpToPx(11);
        messagePaddingV = (int) dpToPx(8);
        messageBgColor = 0xfffae4e1;
        messageFontColor = 0xffc63645;
        messageHMargin = (int) dpToPx(11);
        messageBgRadius = (int) dpToPx(6);
        messageIcon = R.mipmap.coupon_floating_arrow;
        messageIconW = (int) dpToPx(6);
        messageIconH = (int) dpToPx(6);
        messageIconPaddingRight = (int) dpToPx(5);

        dotFontSize = (int) spToPx(9);
        dotBgRadius = (int) dpToPx(8);
        dotPadding = (int) dpToPx(3);           // 小红点字体和背景的内边距
        dotR = (int) dpToPx(4);                 // 小圆点的半径

        dotBgColor = 0xffef7575;
        dotFontColor = 0xffffffff;

        fontPaint.setTextAlign(Paint.Align.CENTER);
        fontPaint.setTextSize(fontSize);
        fontMetricsInt = fontPaint.getFontMetricsInt();

        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setTextSize(dotFontSize);
        dotMetricsInt = fontPaint.getFontMetricsInt();
    }

    //====================== 背景图片 ===========================
    private Bitmap bgBitmap;

    // ========================绘制相关 =====================
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order matters. drawItemBg computes itemT, which drawContent uses to place cells. The
        // separator line is drawn last so that it stays above the background.
        canvas.setDrawFilter(mDrawFilter);
        drawItemBg(canvas);
        drawContent(canvas);
        drawLine(canvas);
    }

    /**
     * A resource that fails to decode is cached as null. Callers must check the result for null.
     */
    private Bitmap getBitmap(int resId) {
        if (iconBitMaps == null)
            iconBitMaps = new SparseArray<>();
        Bitmap bitmap = iconBitMaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            iconBitMaps.put(resId, bitmap);
        }
        return bitmap;
    }


    private void drawItemBg(Canvas canvas) {
        // Keeps a band at the top for one line of message text plus vertical padding. With
        // messageSize 24 px and messagePaddingV 16 px, cells start at y=56.
        itemT = messageSize + messagePaddingV * 2;
        if (bgBitmap != null) {
            Rect srcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            Rect dstRect = new Rect(0, itemT, getWidth(), getHeight());
            canvas.drawBitmap(bgBitmap, srcRect, dstRect, bitmapPaint);
        } else {
            fontPaint.setColor(bgColor);
            canvas.drawRect(new Rect(0, itemT, getWidth(), getHeight()), fontPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        fontPaint.setColor(itemLineColor);
        // One-pixel-style separator at the boundary between the message band and the cells.
        canvas.drawLine(0, itemT, getWidth(), itemT, fontPaint);
    }

    /**
     * 画消息
     *
     * @param rect   对应的item的Rect
     */
    private RectF drawMessage(Canvas canvas, String msg, Rect rect) {
        if (msgPaint == null)
            msgPaint = new Paint();

        // 计算文本裁切,多的截去
        Rect textRect = new Rect();
        msgPaint.setTextSize(messageSize);
        // Bubble text may span the whole view width minus both margins and both paddings.
        // breakText keeps only the characters that fit, and the rest are dropped.
        int textW = getWidth() - messagePaddingH * 2 - messageHMargin * 2;    // 文本宽度最大的值
        int count = msgPaint.breakText(msg, true, textW, null);
        msg = msg.substring(0, count);

        msgPaint.getTextBounds(msg, 0, msg.length(), textRect);
        int centerX = (rect.left + rect.right) / 2;
        // The bubble is centered over its cell, then pushed inside the margins. For example,
        // centerX 135, text width 200, padding 22 and margin 22 give bgLeft 13. That is clamped to
        // 22, so bgRight = 22 + 44 + 200 = 266.
        int bgLeft = centerX - (textRect.width() + messagePaddingH * 2) / 2;
        int bgRight;
        if (bgLeft <= messageHMargin) {
            bgLeft = messageHMargin;
            bgRight = bgLeft + messagePaddingH * 2 + textRect.width();
        } else {
            bgRight = centerX + (textRect.width() + messagePaddingH * 2) / 2;
            if (bgRight >= getWidth() - messageHMargin) {
                bgRight = getWidth() - messageHMargin;
                bgLeft = bgRight - (messagePaddingH * 2 + textRect.width());
            }
        }
        int bgTop = 0;
        int bgBottom = bgTop + (messagePaddingV * 2 + textRect.height());

        RectF bgRect = new RectF(bgLeft, bgTop, bgRight, bgBottom);
        // 绘制背景
        msgPaint.setColor(messageBgColor);
        canvas.drawRoundRect(bgRect, messageBgRadius, messageBgRadius, msgPaint);

        // 绘制倒三角
        Path path = new Path();
        // A down-pointing triangle below the bubble, aimed at the cell center. Its base starts 2
        // px inside the bubble so no gap shows between the two shapes.
        path.moveTo(centerX, bgRect.bottom + messageIndicateH);
        path.lineTo(centerX - messageIndicateH, bgRect.bottom - 2);
        path.lineTo(centerX + messageIndicateH, bgRect.bottom - 2);
        path.close();
        canvas.drawPath(path, msgPaint);

        // 绘制文字

        msgPaint.setColor(messageFontColor);
        Paint.FontMetricsInt fmInt = msgPaint.getFontMetricsInt();
        // Puts the baseline one padding above the bubble bottom, raised by half the descent so the
        // text sits visually centered.
        int baseLine = bgBottom - messagePaddingV - fmInt.descent / 2;
        msgPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(msg, bgRect.left + bgRect.width() / 2, baseLine, msgPaint);

        // 绘制icon,在文字右侧边
        Bitmap bitmap = getBitmap(messageIcon);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // iconLeft holds the icon's right edge and iconRight its left edge. The arrow icon sits
        // inside the bubble's right padding, centered vertically.
        int iconLeft = (int) (bgRect.right - messageIconPaddingRight);
        int iconRight = iconLeft - messageIconW;
        int iconTop = (int) ((bgRect.height() - messageIconH) / 2 + bgRect.top);
        int iconBottom = iconTop + messageIconH;

        Rect dstRect = new Rect(iconRight, iconTop, iconLeft, iconBottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);

        // Returned for hit testing. It covers the bubble only, not the triangle.
        return bgRect;
    }

    private void drawContent(Canvas canvas) {
        if (items == null || items.size() == 0)
            return;

        int itemCount = 0;
        for (Item item : items) {
            if (item.visibility)
                itemCount++;
        }
        if (itemCount == 0) {
            itemRects.clear();
            msgRects.clear();
            return;
        }
        // Cells split the width evenly by integer division. With 1080 px and 7 visible items each
        // is 154 px wide, and the last 2 px on the right stay empty.
        itemW = getWidth() / itemCount;
        itemH = getHeight() - messageSize - messagePaddingV * 2;

        if (bitmapWidth < 0 || bitmapWidth > itemW) {
            bitmapWidth = itemW;
        }

        // The field itself is overwritten here. After the first draw it holds a pixel value, so
        // later draws use the clamping branch.
        switch (bitmapHeight) {
            case WRAP_CONTENT:
                bitmapHeight = bitmapWidth;
                break;
            case MATCH_PARENT:
                bitmapHeight = itemH;
                break;
            default:
                bitmapHeight = Math.max(0, bitmapHeight);
                bitmapHeight = Math.min(itemH, bitmapHeight);
                break;
        }


        // Rectangles are rebuilt every draw, so hidden items and removed messages lose their hit
        // areas right away.
        itemRects.clear();
        msgRects.clear();
        int itemIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item == null || !item.visibility)
                continue;
            // 绘制Item包括文字，icon
            Rect rect = drawItem(canvas, items.get(i), itemW, itemH, i, itemIndex);
            itemIndex++;
            // Stored under i, the full-list index, not itemIndex. This way onTouchEvent reports
            // the same index that setters use.
            itemRects.append(i, rect);

            // 绘制消息
            if (messages != null) {
                String msg = messages.get(i);
                if (!TextUtils.isEmpty(msg)) {
                    RectF msgRect = drawMessage(canvas, msg, rect);
                    msgRects.append(i, msgRect);
                }
            }
        }
    }

    /**
     * @param index        所有item中的顺序
     * @param visibleIndex 可见item中的顺序
     */
    private Rect drawItem(Canvas canvas, Item item, int itemW, int itemH, int index, int visibleIndex) {
        // ->.测量item大小
        int left = visibleIndex * itemW;
        int right = left + itemW;
        int top = itemT;
        int bottom = top + itemH;
        Rect rect = new Rect(left, top, right, bottom);

        // 内容测量：icon在上、文字在下，整体竖直方向居中, 文字和icon之间间距是space

        int iconF = top + Math.max(0, (itemH - iconSize - spaceSize - fontSize) / 2);
        int iconL = left + Math.max(0, (itemW - iconSize) / 2);

        // A cell image replaces both icon and caption. The selected image is used only when one
        // was given.
        if (item.bgBitmap != null) {
            Bitmap tmp = item.bgBitmap;
            if (index == currentIndex && item.selectedBgBitmap != null)
                tmp = item.selectedBgBitmap;
            int lefttmp = left + (itemW - bitmapWidth) / 2;
            int toptmp = itemT + Math.max(0, (itemH - bitmapHeight) / 2);
            canvas.drawBitmap(tmp, new Rect(0, 0, tmp.getWidth(), tmp.getHeight())
                    , new Rect(lefttmp, toptmp, lefttmp + bitmapWidth, toptmp + bitmapHeight), bitmapPaint);
        } else {
            // 绘制icon
            int iconResId = item.defIcon;
            // A selected resource id of 0 falls back to the default icon.
            if (index == currentIndex && item.selectedIcon != 0)
                iconResId = item.selectedIcon;
            Bitmap iconBitmap;
            // A supplied bitmap wins over a resource id. The resource is decoded only when the
            // bitmap for the current state is null.
            if (index == currentIndex) {
                iconBitmap = item.selectedIconBitmap;
            } else {
                iconBitmap = item.defIconBitmap;
            }
            if (iconBitmap == null)
                iconBitmap = getBitmap(iconResId);

            if (iconBitmap != null) {
                Rect iconRect = new Rect(iconL, iconF, iconL + iconSize, iconF + iconSize);
                canvas.drawBitmap(iconBitmap, new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight())
                        , iconRect, bitmapPaint);
            }
            // 绘制文字
            if (!TextUtils.isEmpty(item.txt)) {
                if (index == currentIndex)
                    fontPaint.setColor(selectedFontColor);
                else
                    fontPaint.setColor(defFontColor);
                int x = (int) (rect.left + itemW * 0.5);
                // Bottom of the caption row. Half the descent is subtracted when drawing so that
                // descenders stay near that line.
                int y = iconF + iconSize + spaceSize + fontSize;
                int count = fontPaint.breakText(item.txt, true, itemW, null);
                // The cut text is only used for this draw; the item keeps its full string.
                String txt = item.txt.substring(0, count);
                canvas.drawText(txt, 0, txt.length(), x, y - fontMetricsInt.descent / 2, fontPaint);
            }

        }

        // 绘制小红点(数字红点优先)
        if (item.msgCount > 0) {
            // Count badges take precedence over the hint dot. The badge starts a sixth of the icon
            // size right of the cell center and is level with the icon top.
            int dotLeft = (rect.left + rect.right) / 2 + iconSize / 6;
            String text;
            // Counts above 99 are shown as "99+" so the badge stays narrow.
            if (item.msgCount > 99) {
                text = "99+";
            } else {
                text = String.valueOf(item.msgCount);
            }
            Rect textRect = new Rect();
            dotPaint.getTextBounds(text, 0, text.length(), textRect);
            int w = textRect.width() + dotPadding * 2;
            int h = textRect.height() + dotPadding * 2;
            // Width is at least the height, so a one-digit count gives a badge no narrower than it
            // is tall.
            int max = Math.max(w, h);
            RectF rectF = new RectF(dotLeft, iconF, dotLeft + max, iconF + h);
            dotPaint.setColor(dotBgColor);
            canvas.drawRoundRect(rectF, dotBgRadius, dotBgRadius, dotPaint);

            dotPaint.setColor(dotFontColor);
            // Baseline one padding above the badge bottom, matching the padding added to the text
            // height.
            float baseLine = rectF.bottom - dotPadding;
            canvas.drawText(text, 0, text.length(), dotLeft + max * 0.5f, baseLine, dotPaint);
        } else if (item.msgHint) {
            // Hint dot centered half a radius inside the icon's top-right corner.
            int dotLeft = (rect.left + rect.right) / 2 + iconSize / 2;
            dotPaint.setColor(dotBgColor);
            dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dotLeft - dotR * 0.5f, iconF + dotR * 0.5f, dotR, dotPaint);
        }

        return rect;
    }

    /**
     * Converts using the current display metrics. At density 3, 27 dp becomes 81 px; initView
     * truncates the result to int.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources()
                .getDisplayMetrics());
    }

    /**
     * One tab entry. Which constructor is used decides how it draws: cell images when bgBitmap is
     * set, otherwise icon bitmaps or resource ids with a caption.
     */
    public static class Item {
        int msgCount;

        boolean msgHint;

        @DrawableRes
        int selectedIcon;
        @DrawableRes
        int defIcon;

        String txt;

        Bitmap bgBitmap; // 背景(不用查看是否选中）
        Bitmap selectedBgBitmap;   // 选中时选中背景
        Bitmap selectedIconBitmap;
        Bitmap defIconBitmap;

        /**
         * Hidden items take no cell width, get no hit rectangle, and are skipped when counting
         * cells.
         */
        boolean visibility = true;

        public Item(Bitmap defBitmap, Bitmap selectedBitmap, String txt) {
            this.selectedIconBitmap = selectedBitmap;
            this.defIconBitmap = defBitmap;
            this.txt = txt;
        }

        public Item(int defIcon, int selectedIcon, String txt) {
            this.selectedIcon = selectedIcon;
            this.defIcon = defIcon;
            this.txt = txt;
        }

        public Item(Bitmap defBitmap, Bitmap selectedBitmap, int defIcon, int selectedIcon, String txt) {
            this.selectedIconBitmap = selectedBitmap;
            this.defIconBitmap = defBitmap;
            this.txt = txt;

            this.defIcon = defIcon;
            this.selectedIcon = selectedIcon;
        }

        public Item(Bitmap bgBitmap, Bitmap selectedBgBitmap) {
            this.bgBitmap = bgBitmap;
            this.selectedBgBitmap = selectedBgBitmap;
        }
    }

    /**
     * The index passed to every listener counts all items, hidden ones included.
     */
    public interface OnMsgClickListener {
        void onMsgClick(int index, TabNavView tabNavView);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, TabNavView tabNavView);
    }

    public interface OnItemDoubleClickListener {
        void onItemDoubleClick(int index, TabNavView tabNavView);
    }
}
