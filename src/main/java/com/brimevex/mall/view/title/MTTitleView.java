package com.brimevex.mall.view.title;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.title.callback.ClickCallback;
import com.brimevex.mall.view.title.callback.MenuDisplayer;
import com.brimevex.mall.view.title.callback.StatusBarDelegate;
import com.brimevex.mall.view.title.model.BackButtonItem;
import com.brimevex.mall.view.title.model.ClickArea;
import com.brimevex.mall.view.title.model.MenuItem2;
import com.brimevex.mall.view.title.model.RightMenuItem;
import com.brimevex.mall.view.title.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class MTTitleView extends View {
    /**
     * Pixels reserved at the top for the status bar. Every vertical position gets this offset
     * added, and getContentHeight subtracts it.
     */
    private int statusBarHeight = 0;
    /**
     * Height of the bar below the status strip, used only when the height spec is AT_MOST.
     */
    private final int titleBarHeight = dp(40);
    /**
     * Percentage from 0 to 100, changed only in IMMERSION mode and turned into an alpha as
     * transparency * 255 / 100, so 40 gives 102.
     */
    private int transparency = 0;
    private ColorMode colorMode;
    private LayoutMode layoutMode = LayoutMode.NORMAL;
    /**
     * When true, each message-100 tick moves titleIndex on and starts the slide animation.
     */
    private boolean titleAutoScroll = false;
    /**
     * Set by setTitle with scroll. When the animation ends, the title list shrinks to the single
     * item at the next index.
     */
    private boolean titleSwitchPending = false;
    private boolean showBackButton = true;
    /**
     * Keeps growing with each tick. drawTitles reads it modulo the title count, and layoutTitles
     * sets it back to 0.
     */
    private int titleIndex;
    /**
     * Created on first use in startTitleScroll and reused for every slide after that.
     */
    ValueAnimator animator;
    /**
     * Current animator value, from 100 down to 0, read as a percentage of each title's baseline
     * while sliding.
     */
    private int animValue;
    /**
     * Geometry and hit range of the chevron. Its callback is set by setBackClickListener.
     */
    private BackButtonItem backButton = new BackButtonItem();

    @ColorInt
    private int statusBarBgColor = Color.WHITE;

    private List<TitleItem> titleItems = new ArrayList<>();
    private List<MenuItem2> menuItems = new ArrayList<>();
    /**
     * Rebuilt by layoutItems and scanned by dispatchClick. An entry whose range was reset to -1
     * and not laid out again can match no touch inside the view.
     */
    private List<ClickArea> clickAreas = new ArrayList<>();
    private int maxTitleCount = 2;
    @ColorInt
    private int customBgColor;
    private boolean hasCustomBg = false;
    /**
     * addMenus stops adding once the list holds at least this many entries.
     */
    private final int maxMenuItems = 12;
    /**
     * Gap between neighbouring menu icons. Half of it widens each icon's hit range on either side.
     */
    private final int menuSpacing = dp(18);
    /**
     * Menu icons are scaled to this height, and it is also the corner radius of the XCX capsule.
     */
    private int menuIconHeight = dp(20);
    private int defaultSpacing = dp(16);
    private int titleTextSize = sp(16);
    /**
     * Title icons are scaled to this height, and drawTitleIcon draws them this tall.
     */
    final int iconSize = dp(15);
    /**
     * Position of ACTION_DOWN, compared against later events to decide whether the gesture is
     * still a tap.
     */
    private float downX;
    private float downY;
    private Paint arrowPaint;
    private Paint bitmapPaint;
    private Paint titlePaint;
    private Paint shapePaint;
    private Paint linePaint;
    /**
     * When set, it replaces the background colour fill and hides the divider.
     */
    private Bitmap bgBitmap;
    @ColorInt
    private int bgColor;
    @ColorInt
    private int backBtnColor;
    @ColorInt
    private int titleTextColor;
    /**
     * Keeps customTitleTextColor in use across refreshColors outside XCX. clearTitles and
     * resetTitleStyle clear it.
     */
    private boolean titleColorCustomized = false;
    @ColorInt
    private int customTitleTextColor;
    /**
     * Written as a side effect of measureText: the font descent from the last non-empty
     * measurement. layoutTitles uses it to lower the icon and raise the baseline.
     */
    private int textDescent;
    /**
     * Receives the menu list when the XCX dots button is tapped.
     */
    private MenuDisplayer menuDisplayer;
    /**
     * In IMMERSION mode, when true, the choice between a menu's two icons follows the background
     * alpha. setColorMode sets it to false (the constructor included), and clearMenus sets it to
     * true.
     */
    private boolean autoMenuTint = true;
    private String ellipsis = "...";
    /**
     * Scratch rectangle shared by the draw methods, so onDraw creates no new Rect on each frame.
     */
    private Rect clipRect = new Rect();
    /**
     * Out of 255. transparency 95 gives 242 and counts as opaque, while 94 gives 239 and does not.
     */
    private final int opaqueAlphaThreshold = 240;
    private Path arrowPath = new Path();
    private RectF tmpRectF = new RectF();
    /**
     * Full capsule width. Each capsule half gets clickAreaWidth / 2.
     */
    private int clickAreaWidth = dp(75);
    private int clickAreaHeight = dp(25);
    /**
     * The dots half and the close half of the XCX capsule. layoutRightMenu sets their geometry and
     * hit ranges.
     */
    private RightMenuItem capsuleMenuArea = new RightMenuItem();
    private RightMenuItem capsuleCloseArea = new RightMenuItem();

    // Opens the XCX menu list, limited to the XCX layout's menu count
    private ClickCallback menuClickCallback = new ClickCallback() {
        @Override
        public void onClick() {
            // With no displayer set, a tap on the dots is ignored.
            if (menuDisplayer != null) {
                List<MenuItem2> list = new ArrayList<>();
                for (MenuItem2 item : menuItems) {
                    if (item == null) {
                        continue;
                    }
                    list.add(item);
                    // Reads the XCX limits directly, because this callback is attached only by the
                    // XCX layout path.
                    if (LayoutMode.XCX.isLimitMenuCount() && list.size() >= LayoutMode.XCX.getMaxMenuCount()) {
                        break;
                    }
                }
                menuDisplayer.showMenu(getContext(), list);
            }
        }
    };

    /**
     * Message 100 is the title auto-scroll tick. It is handled on the looper of the thread that
     * built the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Returning here queues nothing new, so the next tick comes only from attach, a
                // title layout or an animation end.
                if (titleItems.size() <= 1 || layoutMode == LayoutMode.NO_TITLE) {
                    return;
                }
                if (layoutMode == LayoutMode.XCX) {
                    return;
                }
                if (titleAutoScroll) {
                    // Moving the index on before the slide makes the animation carry item
                    // titleIndex out and item titleIndex + 1 in.
                    titleIndex++;
                    startTitleScroll();
                }
            }
        }
    };

    /**
     * attrs is not read. Applying LIGHT through setColorMode also clears autoMenuTint, so a new
     * view starts with it false.
     */
    private void initAttrs(AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setColorMode(ColorMode.LIGHT);
        refreshPaints();
        refreshColors();
    }

    private void refreshColors() {
        // XCX ignores the custom background and the custom title colour and keeps the mode's own
        // colours.
        bgColor = (hasCustomBg && layoutMode != LayoutMode.XCX) ? customBgColor : colorMode.bgColor;
        backBtnColor = colorMode.colorOfBackBtn;
        titleTextColor = (titleColorCustomized && layoutMode != LayoutMode.XCX) ? customTitleTextColor : colorMode.colorOfTitleText;
        // The divider colour is fixed and does not depend on the colour mode.
        dividerColor = 0xffe8e8e8;
    }

    /**
     * Each paint is reset before being set up again, so nothing from a previous mode carries over.
     * It reads backBtnColor and titleTextColor, so refreshColors must run first for new colours to
     * take effect.
     */
    private void refreshPaints() {
        if (arrowPaint == null) {
            arrowPaint = new Paint();
        } else {
            arrowPaint.reset();
        }
        arrowPaint.setColor(backBtnColor);
        arrowPaint.setStrokeWidth(4);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.STROKE);

        if (titlePaint == null) {
            titlePaint = new Paint();
        } else {
            titlePaint.reset();
        }
        titlePaint.setColor(titleTextColor);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setAntiAlias(true);

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        } else {
            bitmapPaint.reset();
        }

        if (shapePaint == null) {
            shapePaint = new Paint();
        } else {
            shapePaint.reset();
        }
        shapePaint.setAntiAlias(true);

        if (linePaint == null) {
            linePaint = new Paint();
        } else {
            linePaint.reset();
        }
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is a boxed Integer because the animator was built with ofInt.
            animValue = (Integer) animation.getAnimatedValue();
            postInvalidate();
        }
    };
    /**
     * Together with the Handler, this listener chains the title slides: each end either queues the
     * next tick or finishes a setTitle switch.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // With several titles and auto scroll on, this queues the next tick 3000 ms later and
            // returns, so in that case a pending switch from setTitle is not applied here.
            if (titleItems.size() > 1 && !handler.hasMessages(100) && titleAutoScroll) {
                handler.sendEmptyMessageDelayed(100, 3000);
                return;
            }
            if (titleSwitchPending) {
                // With titles [A, B] and titleIndex 0, the index becomes 1 and the list becomes
                // [B], the title the slide just brought in.
                titleIndex++;
                if (titleIndex < titleItems.size()) {
                    TitleItem nextItem = titleItems.get(titleIndex);
                    titleItems.clear();
                    titleItems.add(nextItem);
                }
                titleSwitchPending = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A value of 0 puts titles at the end positions of the slide, so a cancel snaps the
            // slide to its end.
            animValue = 0;
            postInvalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public MTTitleView(Context context) {
        super(context);
        initAttrs(null);
    }

    public MTTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    /**
     * wrap_content heights give AT_MOST, and then the bar is the title band plus the status strip,
     * or 0 in NO_TITLE. Any other spec uses its size as it is.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int actualHeight;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            actualHeight = titleBarHeight + statusBarHeight;
            if (layoutMode == LayoutMode.NO_TITLE) {
                actualHeight = 0;
            }
        } else {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            actualHeight = size;
        }
        setMeasuredDimension(width, actualHeight);
        // Layout runs on every measure and passes false because a draw follows measure anyway.
        layoutItems(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the tick chain. The check keeps a second message 100 from being queued.
        if (!handler.hasMessages(100)) {
            handler.sendEmptyMessageDelayed(100, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cancel comes first because cancelling a running animator also calls onAnimationEnd,
        // which may queue message 100. The removal below then clears it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // NO_TITLE draws nothing, even when the spec gives the view height.
        if (layoutMode == LayoutMode.NO_TITLE) return;
        drawStatusBarBg(canvas);
        drawBackground(canvas);
        drawBgBitmap(canvas);
        // The backgrounds cover the whole view. Only then is the canvas clipped below the status
        // strip, so the arrow, the titles sliding out at the top and the menus cannot paint over
        // it.
        if (statusBarHeight > 0) {
            clipRect.left = 0;
            clipRect.top = statusBarHeight;
            clipRect.right = getMeasuredWidth();
            clipRect.bottom = getMeasuredHeight();
            canvas.clipRect(clipRect);
        }
        drawBackArrow(canvas);
        drawTitles(canvas);
        drawMenus(canvas);
        drawDivider(canvas);
    }

    private void drawStatusBarBg(Canvas canvas) {
        if (layoutMode == LayoutMode.IMMERSION) {
            return;
        }
        // A transparent colour or a zero-height strip leaves nothing to fill.
        if (statusBarBgColor == Color.TRANSPARENT || statusBarHeight <= 0) {
            return;
        }
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = getViewWidth();
        clipRect.bottom = statusBarHeight;
        linePaint.reset();
        linePaint.setColor(statusBarBgColor);
        canvas.drawRect(clipRect, linePaint);
    }

    private void drawBackground(Canvas canvas) {
        // A background bitmap takes the place of the colour fill in every mode.
        if (bgBitmap != null) return;
        if (layoutMode == LayoutMode.IMMERSION) {
            // With transparency 50 this gives (int) 127.5, which is 127.
            int alpha = (int) (transparency * 1.f * 255 / 100);
            // IMMERSION uses the custom colour or LIGHT's background colour, whatever the current
            // colour mode is.
            bgColor = hasCustomBg ? customBgColor : ColorMode.LIGHT.bgColor;
            clipRect.left = 0;
            clipRect.top = 0;
            clipRect.right = getMeasuredWidth();
            clipRect.bottom = getMeasuredHeight();
            linePaint.reset();
            linePaint.setColor(bgColor);
            linePaint.setAlpha(alpha);
            canvas.drawRect(clipRect, linePaint);
        } else if (layoutMode == LayoutMode.XCX) {
            // A transparent colour drawn with the default source-over mode leaves the canvas as it
            // is, so the host shows through.
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            canvas.drawColor(bgColor);
        }
    }

    private void drawBgBitmap(Canvas canvas) {
        if (layoutMode == LayoutMode.XCX) {
            return;
        }
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            return;
        }
        // The bitmap fades with transparency only in IMMERSION. Other modes draw it fully opaque.
        int alpha = (int) (transparency * 1.f * 255 / 100);
        int realAlp = alpha;
        if (layoutMode != LayoutMode.IMMERSION) {
            realAlp = 255;
        }
        int destH = getMeasuredHeight();
        tmpRectF.left = 0;
        tmpRectF.top = 0;
        tmpRectF.right = getViewWidth();
        tmpRectF.bottom = getMeasuredHeight();

        int bmpW = bgBitmap.getWidth();
        int bmpH = bgBitmap.getHeight();
        clipRect.left = 0;
        clipRect.right = bmpW;
        clipRect.bottom = bmpH;
        float ratio = getViewWidth() * 1.f / bmpW;
        // The bitmap is scaled to the view width and cropped from the top so that its bottom part
        // shows. For a 1080x200 view and a 540x300 bitmap, the ratio is 2 and the scaled height is
        // 600, so the top is 300 - 100 = 200 and rows 200 to 300 fill the view. If the scaled
        // bitmap is shorter than the view, all of it is stretched to fit.
        clipRect.top = bmpH * 1.f * ratio >= destH ? (int) (bmpH - destH / ratio) : 0;
        bitmapPaint.setAlpha(realAlp);
        canvas.drawBitmap(bgBitmap, clipRect, tmpRectF, bitmapPaint);
    }

    private void drawBackArrow(Canvas canvas) {
        if (layoutMode == LayoutMode.XCX) {
            return;
        }
        if (!showBackButton) {
            return;
        }
        // The chevron runs from the top-right corner of the button box to its left edge at the
        // vertical centre of the content band, then back to the bottom-right corner.
        int centerY = getContentHeight() / 2 + statusBarHeight;
        arrowPath.reset();
        arrowPath.moveTo(backButton.right, backButton.top);
        arrowPath.lineTo(backButton.left, centerY);
        arrowPath.lineTo(backButton.right, backButton.bottom);
        arrowPaint.setColor(backBtnColor);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    private void drawTitles(Canvas canvas) {
        if (layoutMode == LayoutMode.XCX) {
            return;
        }
        if (titleItems == null || titleItems.size() == 0) {
            return;
        }
        titlePaint.setColor(titleTextColor);
        int titleNum = titleItems.size();
        if (titleNum == 1) {
            TitleItem cachedTitleItem = titleItems.get(0);
            canvas.drawText(cachedTitleItem.text, cachedTitleItem.left, cachedTitleItem.textBaseline, titlePaint);
            // A single title does not slide, so its icon sits at its resting bottom.
            cachedTitleItem.iconBottom = cachedTitleItem.iconBottomEnd;
            drawTitleIcon(canvas, cachedTitleItem);
        } else {
            titleIndex = Math.max(titleIndex, 0);
            int normalIndex = titleIndex % titleNum;
            int moveIndex = (titleIndex + 1) % titleNum;
            TitleItem cachedTitleItem = titleItems.get(normalIndex);
            // With baseline 100 and animValue 60, the current title is at y 60 and the next at
            // 160. At animValue 0 they reach 0 and 100, so the next title takes the baseline and
            // the old one leaves through the top clip.
            cachedTitleItem.bottom = (int) (animValue * 1.f / 100 * cachedTitleItem.textBaseline);
            canvas.drawText(cachedTitleItem.text, cachedTitleItem.left, cachedTitleItem.bottom, titlePaint);
            cachedTitleItem.iconBottom = (int) (animValue * 1.f / 100 * cachedTitleItem.iconBottomEnd);
            drawTitleIcon(canvas, cachedTitleItem);

            cachedTitleItem = titleItems.get(moveIndex);
            cachedTitleItem.bottom = (int) (animValue * 1.f / 100 * cachedTitleItem.textBaseline) + cachedTitleItem.textBaseline;
            canvas.drawText(cachedTitleItem.text, cachedTitleItem.left, cachedTitleItem.bottom, titlePaint);
            cachedTitleItem.iconBottom = (int) (animValue * 1.f / 100 * cachedTitleItem.iconBottomEnd) + cachedTitleItem.iconBottomEnd;
            drawTitleIcon(canvas, cachedTitleItem);
        }
    }

    /**
     * The top is derived from iconBottom, so the icon moves with its title during the slide. A
     * null source rect draws the whole bitmap.
     */
    private void drawTitleIcon(Canvas canvas, TitleItem titleItem) {
        if (titleItem == null) return;
        if (titleItem.icon == null) {
            return;
        }
        tmpRectF.left = titleItem.iconLeft;
        tmpRectF.top = titleItem.iconBottom - titleItem.iconSize;
        tmpRectF.right = titleItem.iconRight;
        tmpRectF.bottom = titleItem.iconBottom;
        bitmapPaint.reset();
        canvas.drawBitmap(titleItem.icon, null, tmpRectF, bitmapPaint);
    }

    private void drawMenus(Canvas canvas) {
        if (layoutMode == LayoutMode.XCX) {
            drawXcxCapsule(canvas);
        } else {
            drawMenuIcons(canvas);
        }
    }

    private void drawMenuIcons(Canvas canvas) {
        // When true the normal icon is drawn, and when false the selected one. Modes not handled
        // below keep true.
        boolean decideByAlpha = true;
        if (layoutMode == LayoutMode.IMMERSION) {
            int alpha = (int) (transparency * 1.f * 255 / 100);
            boolean isOpaque = alpha >= opaqueAlphaThreshold;
            if (!autoMenuTint) {
                decideByAlpha = colorMode == ColorMode.LIGHT;
            } else {
                // With auto tint on, the normal icon shows only once the background is nearly
                // opaque, at alpha 240 or more.
                decideByAlpha = isOpaque ? true : false;
            }
        } else if (layoutMode == LayoutMode.NORMAL) {
            decideByAlpha = colorMode == ColorMode.LIGHT ? true : false;
        }else if(layoutMode == LayoutMode.NO_TITLE){
            return;
        }else if(layoutMode == LayoutMode.XCX){
            return;
        }

        bitmapPaint.reset();
        int drawn = 0;
        for (MenuItem2 menuItem : menuItems) {
            // Items with neither bitmap are skipped and not counted toward the mode's menu limit.
            if (menuItem.icon == null && menuItem.selectedIcon == null) {
                continue;
            }
            tmpRectF.left = menuItem.left;
            tmpRectF.top = menuItem.top;
            tmpRectF.right = menuItem.right;
            tmpRectF.bottom = menuItem.bottom;
            Bitmap icon;
            icon = decideByAlpha ? menuItem.icon : menuItem.selectedIcon;
            if (icon == null) continue;
            canvas.drawBitmap(icon, null, tmpRectF, bitmapPaint);
            drawn++;
            // The limit counts icons actually drawn, not list positions.
            if (layoutMode.isLimitMenuCount()) {
                if (layoutMode.getMaxMenuCount() <= drawn) {
                    break;
                }
            }
        }
    }

    private void drawXcxCapsule(Canvas canvas) {
        if (layoutMode != LayoutMode.XCX) return;
        if (menuItems.size() <= 0 && !showBackButton) {
            return;
        }
        int l, r, t, b;
        l = r = t = b = 0;
        // The rectangle spans both halves when both buttons show, and only the visible half
        // otherwise.
        if (showBackButton && menuItems.size() > 0) {
            l = capsuleMenuArea.left;
            r = capsuleCloseArea.right;
            t = capsuleCloseArea.top;
            b = capsuleCloseArea.bottom;
        } else if (showBackButton) {
            l = capsuleCloseArea.left;
            r = capsuleCloseArea.right;
            t = capsuleCloseArea.top;
            b = capsuleCloseArea.bottom;
        } else if (menuItems.size() > 0) {
            l = capsuleMenuArea.left;
            r = capsuleMenuArea.right;
            t = capsuleMenuArea.top;
            b = capsuleMenuArea.bottom;
        }
        tmpRectF.left = l;
        tmpRectF.top = t;
        tmpRectF.right = r;
        tmpRectF.bottom = b;

        // Fill is the mode's background colour at alpha 130. The dots and the X use the title text
        // colour, fully opaque.
        int backColor = withAlpha(colorMode.bgColor, 130);
        int lineColor = withAlpha(colorMode.colorOfTitleText, 255);

        shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shapePaint.setColor(backColor);
        canvas.drawRoundRect(tmpRectF, menuIconHeight, menuIconHeight, shapePaint);
        shapePaint.setColor(lineColor);

        final float radius = 4;
        //draw the left most...dot menu
        if (menuItems.size() > 0) {
            final float centerX = (capsuleMenuArea.left + capsuleMenuArea.right) * 1.f / 2;
            final float centerY = (capsuleMenuArea.top + capsuleMenuArea.bottom) * 1.f / 2;
            canvas.drawCircle(centerX, centerY, radius, shapePaint);
            // Three dots of radius 4, with centres 2 * 4 + 6 = 14 px apart.
            canvas.drawCircle(centerX - radius - radius - 6, centerY, radius, shapePaint);
            canvas.drawCircle(centerX + radius + radius + 6, centerY, radius, shapePaint);
        }

        //draw the right most ... X icon
        if (showBackButton) {
            final float len = dp(3);
            // This STROKE style holds until the next capsule draw resets it to FILL_AND_STROKE
            // above.
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(3);
            final float centerX = (capsuleCloseArea.left + capsuleCloseArea.right) * 1.f / 2;
            final float centerY = (capsuleCloseArea.top + capsuleCloseArea.bottom) * 1.f / 2;

            // Ring of radius 2 * len around the X.
            canvas.drawCircle(centerX, centerY, len * 2, shapePaint);

            canvas.save();
            // Four strokes of length len leave the centre at 45, 135, 225 and 315 degrees and form
            // an X. save and restore undo the rotations.
            canvas.rotate(45, centerX, centerY);
            canvas.drawLine(centerX, centerY, centerX - len, centerY, shapePaint);
            canvas.rotate(90, centerX, centerY);
            canvas.drawLine(centerX, centerY, centerX - len, centerY, shapePaint);
            canvas.rotate(90, centerX, centerY);
            canvas.drawLine(centerX, centerY, centerX - len, centerY, shapePaint);
            canvas.rotate(90, centerX, centerY);
            canvas.drawLine(centerX, centerY, centerX - len, centerY, shapePaint);
            canvas.restore();
        }

        if (menuItems.size() > 0 && showBackButton) {
            shapePaint.setStrokeWidth(1);
            shapePaint.setColor(Color.argb(100, 255, 255, 255));
            // Faint separator on the join between the two halves, inset 10 px at the top and
            // bottom.
            canvas.drawLine(capsuleMenuArea.right, capsuleMenuArea.top + 10,
                    capsuleMenuArea.right, capsuleMenuArea.bottom - 10, shapePaint);
        }
    }

    /**
     * Cleared by setColorMode for DARK. setShowBottomDividerLine and resetTitleStyle turn it back
     * on.
     */
    private boolean showDivider = true;
    @ColorInt
    private int dividerColor;

    private void drawDivider(Canvas canvas) {
        if (!showDivider) {
            return;
        }
        if (bgBitmap != null) {
            return;
        }
        // Only NORMAL mode without a background bitmap draws the divider.
        if (layoutMode != LayoutMode.NORMAL) {
            return;
        }
        linePaint.reset();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(dividerColor);
        // A 2 px line centred 1 px above the bottom edge.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, linePaint);
    }

    private int touchSlop;
    private boolean isClickCandidate = false;

    /**
     * The return value is the tap flag. Returning true on ACTION_DOWN keeps the later events
     * coming, and once the finger moves past the slop the view stops claiming them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isClickCandidate = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isClickCandidate) {
                    // The up point must lie within the slop of the down point on both axes for the
                    // touch to count as a click.
                    if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                        dispatchClick(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if (((int) Math.abs(moveX - downX) > touchSlop || (int) Math.abs(moveY - downY) > touchSlop)) {
                    isClickCandidate = false;
                }
                break;
        }
        return isClickCandidate;
    }

    /**
     * Only x is compared, and every area whose range contains x fires. An area reset to -1..-1
     * matches only x = -1.
     */
    private void dispatchClick(float x, float y) {
        for (ClickArea item : clickAreas) {
            if (item.hitStart <= x && item.hitEnd >= x) {
                if (item.clickCallback != null) {
                    item.clickCallback.onClick();
                }
            }
        }
    }

    private void layoutItems(boolean isSettingChange) {
        // NO_TITLE skips the geometry and only redraws. The next measure still lays everything
        // out.
        if (layoutMode == LayoutMode.NO_TITLE && isSettingChange) {
            postInvalidate();
            return;
        }
        // Resetting first means that areas the current mode does not place, such as the arrow in
        // XCX or menu icons in XCX, keep -1 ranges even though they are added to the list again
        // below.
        resetClickAreas();

        if (layoutMode != LayoutMode.XCX) {
            // Each step passes on the free horizontal span as (left bound, right bound). The arrow
            // sets the left bound, the menus move the right bound left, and the titles centre
            // within it.
            Pair<Integer, Integer> backSpace = layoutBackButton();
            Pair<Integer, Integer> menuSpace = layoutMenus(backSpace);
            layoutTitles(menuSpace);
        } else {
            Pair<Integer, Integer> menuSpace = layoutRightMenu();
            layoutTitles(menuSpace);
        }

        clickAreas.clear();
        if (showBackButton) {
            clickAreas.add(backButton);
        }
        clickAreas.addAll(titleItems);
        clickAreas.addAll(menuItems);
        if (menuItems.size() > 0) {
            clickAreas.add(capsuleMenuArea);
        }
        if (showBackButton) {
            clickAreas.add(capsuleCloseArea);
        }
        // Calls from onMeasure pass false because a draw follows anyway. Setter calls pass true to
        // force a redraw.
        if (isSettingChange) {
            postInvalidate();
        }
    }

    /**
     * The 9x16 dp chevron sits at the left padding, centred in the content band. Its hit range
     * runs from 0 to 5 dp past its right edge.
     */
    private Pair<Integer, Integer> layoutBackButton() {
        int w = dp(9);
        int h = dp(16);
        backButton.left = getPaddingLeft();
        backButton.right = backButton.left + w;
        backButton.top = (getContentHeight() - h) / 2;
        backButton.bottom = getContentHeight() - backButton.top;

        backButton.top += statusBarHeight;
        backButton.bottom += statusBarHeight;
        backButton.hitStart = 0;
        backButton.hitEnd = backButton.left + w + dp(5);

        return new Pair<>(backButton.right, getViewWidth());
    }

    private void layoutTitles(Pair<Integer, Integer> space) {
        //more than one menu, title center should consider them
        int margin = dp(10);
        int centerX = getViewWidth() / 2;
        // The width is twice the smaller distance from the centre to either bound, so the title
        // stays centred. For a 1080 px view with bounds 60 and 900 and a 30 px margin, the sides
        // are 450 and 330, so the width is 660.
        int width = Math.min(centerX - (space.first + margin), space.second - margin - centerX) * 2;
        int gap = dp(3);
        for (TitleItem cachedTitleItem : titleItems) {
            int iconW = 0;
            if (cachedTitleItem.icon != null) {
                cachedTitleItem.iconSize = iconSize;
                // Keeps the icon's aspect ratio at iconSize height.
                iconW = (int) (cachedTitleItem.icon.getWidth() * 1.f * iconSize / cachedTitleItem.icon.getHeight());
            }
            String title = cachedTitleItem.fullText;
            cachedTitleItem.text = title;
            Pair<Integer, Integer> textSize = measureText(title, titleTextSize);
            // The gap is counted even when there is no icon.
            int totalW = iconW + gap + textSize.first;
            if (totalW > width) {
                // Only the text is shortened, to the width left after the icon and the gap.
                cachedTitleItem.text = ellipsize(cachedTitleItem.text, width - iconW - gap);
                textSize = measureText(cachedTitleItem.text, titleTextSize);
                totalW = textSize.first + iconW + gap;
            }
            // Centres the text box in the content band, then raises the baseline by half the
            // descent.
            cachedTitleItem.bottom = (getContentHeight() + textSize.second) / 2;
            cachedTitleItem.bottom -= (textDescent / 2);
            cachedTitleItem.bottom += statusBarHeight;
            cachedTitleItem.textBaseline = cachedTitleItem.bottom;
            // left is where the text starts. With an icon, the text shifts right by the icon width
            // plus the gap and the icon fills that space.
            cachedTitleItem.left = (cachedTitleItem.icon == null ? (centerX - totalW / 2) : centerX - totalW / 2 + iconW + gap);
            cachedTitleItem.right = cachedTitleItem.left + totalW;

            if (cachedTitleItem.icon != null) {
                cachedTitleItem.iconLeft = cachedTitleItem.left - gap - iconW;
                cachedTitleItem.iconRight = cachedTitleItem.iconLeft + iconW;
                cachedTitleItem.iconBottom = cachedTitleItem.bottom;
                cachedTitleItem.iconTop = cachedTitleItem.iconBottom - iconSize;
                // Resting icon bottom, half the descent below the baseline. drawTitles slides the
                // icon toward this value.
                cachedTitleItem.iconBottomEnd = cachedTitleItem.iconBottom + (textDescent / 2);
            }

            // The hit range runs from the text start for totalW.
            cachedTitleItem.hitStart = cachedTitleItem.left;
            cachedTitleItem.hitEnd = cachedTitleItem.right;
        }
        // Each layout restarts the title cycle from the first item and queues a tick if none is
        // pending.
        titleIndex = 0;
        if (!handler.hasMessages(100)) {
            handler.sendEmptyMessageDelayed(100, 3000);
        }
    }

    private Pair<Integer, Integer> layoutMenus(Pair<Integer, Integer> space) {
        int moveRight = getViewWidth();
        int counter = 0;
        for (MenuItem2 cachedMenuItem : menuItems) {
            if (cachedMenuItem.icon == null) {
                continue;
            }
            // Stores the icon's pixel width in order and its pixel height in type.
            cachedMenuItem.order = cachedMenuItem.icon.getWidth();
            cachedMenuItem.type = cachedMenuItem.icon.getHeight();

            // The first item in the list is the rightmost icon and sits against the right padding.
            // Each later item sits menuSpacing left of the one before.
            if (menuItems.indexOf(cachedMenuItem) == 0) {
                cachedMenuItem.right = getViewWidth() - getPaddingRight();
            } else {
                cachedMenuItem.right = moveRight;
            }
            // The width keeps the icon's aspect ratio at menuIconHeight height.
            cachedMenuItem.left = (int) (cachedMenuItem.right - menuIconHeight * 1.f * cachedMenuItem.icon.getWidth() / cachedMenuItem.icon.getHeight());

            cachedMenuItem.top = (getContentHeight() - menuIconHeight) / 2;
            cachedMenuItem.bottom = getContentHeight() - cachedMenuItem.top;

            cachedMenuItem.top += statusBarHeight;
            cachedMenuItem.bottom += statusBarHeight;

            moveRight = cachedMenuItem.left - menuSpacing;

            //note hitStart can not beyond previous item's hitEnd, will intersect!
            //eg. [...][title title][ | |]
            if (menuItems.indexOf(cachedMenuItem) == 0) {
                // The rightmost icon's hit range reaches the view edge. Every other icon gets half
                // the spacing on each side, so neighbours meet without overlapping: with a 36 px
                // spacing, a left edge of 900 gives hitStart 882, and the next icon's right edge
                // of 864 gives hitEnd 882.
                cachedMenuItem.hitEnd = getViewWidth();
            } else {
                cachedMenuItem.hitEnd = cachedMenuItem.right + menuSpacing / 2;
            }
            cachedMenuItem.hitStart = cachedMenuItem.left - menuSpacing / 2;

            counter++;
            if (layoutMode.isLimitMenuCount()) {
                if (layoutMode.getMaxMenuCount() <= counter) {
                    break;
                }
            }
        }
        // The right bound is the leftmost placed icon's left edge minus the spacing, or the view
        // width if no icon was placed.
        return new Pair<>(space.first, moveRight);
    }

    /**
     * The close half goes at the right padding and the dots half sits left of it. The title space
     * is bounded by 0 and the capsule's left edge.
     */
    private Pair<Integer, Integer> layoutRightMenu() {
        int keepSize = 0;
        if (showBackButton && menuItems.size() > 0) {
            setRightPosOfMenu(capsuleCloseArea);
            layoutCapsule(capsuleMenuArea, capsuleCloseArea);
            capsuleMenuArea.clickCallback = menuClickCallback;
            keepSize = capsuleMenuArea.left;
        } else if (showBackButton) {
            setRightPosOfMenu(capsuleCloseArea);
            keepSize = capsuleCloseArea.left;
        } else if (menuItems.size() > 0) {
            setRightPosOfMenu(capsuleMenuArea);
            capsuleMenuArea.clickCallback = menuClickCallback;
            keepSize = capsuleMenuArea.left;
        } else {
            // Without a capsule, the dots callback is removed.
            capsuleMenuArea.clickCallback = null;
        }
        return new Pair<>(0, keepSize);
    }

    /**
     * Half the capsule width, centred in the content band. Its hit range reaches the view edge.
     */
    private void setRightPosOfMenu(ClickArea area) {
        area.right = getViewWidth() - getPaddingRight();
        area.left = area.right - clickAreaWidth / 2;
        area.top = (getContentHeight() - clickAreaHeight) / 2;
        area.top += statusBarHeight;
        area.bottom = area.top + clickAreaHeight;

        area.hitStart = area.left;
        area.hitEnd = getViewWidth();
    }

    /**
     * Sits directly left of the anchor. Its hit range extends 5 dp further left, and its right end
     * meets the anchor's hitStart.
     */
    private void layoutCapsule(ClickArea clickArea, ClickArea leftAnchor) {
        clickArea.right = leftAnchor.left;
        clickArea.left = clickArea.right - clickAreaWidth / 2;
        clickArea.top = (getContentHeight() - clickAreaHeight) / 2;
        clickArea.top += statusBarHeight;
        clickArea.bottom = clickArea.top + clickAreaHeight;

        clickArea.hitStart = clickArea.left - dp(5);
        clickArea.hitEnd = clickArea.right;
    }

    private int getContentHeight() {
        if (statusBarHeight > 0) {
            return getMeasuredHeight() - statusBarHeight;
        } else {
            return getMeasuredHeight();
        }
    }

    private int getViewWidth() {
        // Before the first measure the width is 0, so the screen width stands in for layout.
        return (getMeasuredWidth() == 0 ? getScreenWidth() : getMeasuredWidth());
    }

    private void resetClickAreas() {
        for (ClickArea item : clickAreas) {
            item.hitStart = -1;
            item.hitEnd = -1;
        }
    }

    private void setStatusTextMode(boolean light) {
        if (statusBarDelegate != null) {
            statusBarDelegate.changeStatusTextMode(light);
        }
    }

    /**
     * Not attached, or already sliding, means no new animation. A slide is never restarted midway.
     */
    private void startTitleScroll() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (animator == null) {
            // Runs from 100 to 0: at 100 the current title rests at its baseline, and at 0 the
            // next one does.
            animator = ValueAnimator.ofInt(100, 0).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animatorUpdateListener);
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    /**
     * The same callback serves the back arrow and the XCX close half.
     */
    public void setBackClickListener(ClickCallback callback) {
        if (backButton != null) {
            backButton.clickCallback = callback;
        }
        if (capsuleCloseArea != null) {
            capsuleCloseArea.clickCallback = callback;
        }
    }

    public void clearTitles() {
        titleItems.clear();
        // Clearing the flag changes the colour in use only at the next refreshColors.
        titleColorCustomized = false;
        layoutItems(true);
    }

    public void addTitles(TitleItem... items) {
        for (TitleItem item : items) {
            // Items with null or empty text are skipped. A title icon is scaled down only when it
            // is taller than iconSize.
            if (TextUtils.isEmpty(item.text)) continue;
            if (item.icon != null) {
                item.icon = scaleBitmap(item.icon, iconSize);
            }
            titleItems.add(item);
        }
        layoutItems(true);
    }

    public void setTitle(String title, boolean scroll) {
        TitleItem item = new TitleItem(title);
        setTitle(item, scroll);
    }

    /**
     * Without scroll, the list is replaced by the new title. With scroll, the new title is added
     * after the old ones and the slide runs from the previous title to it.
     */
    public void setTitle(TitleItem item, boolean scroll) {
        if (scroll) {
            titleIndex = 0;
            titleSwitchPending = true;
        } else {
            clearTitles();
        }
        addTitles(item);
        if (scroll) {
            // Set after addTitles, because its layout resets the index to 0. With [A] plus B, the
            // index 0 makes A the outgoing title and B the incoming one, and the end listener then
            // leaves [B].
            titleIndex = Math.max(titleItems.size() - 2, 0);
        }
        startTitleScroll();
    }

    public void addMenus(MenuItem2... menuItems) {
        for (MenuItem2 item : menuItems) {
            // Both icons are required, because drawMenuIcons picks one of the two depending on the
            // mode.
            if (item.icon == null || item.selectedIcon == null) {
                continue;
            }
            if (layoutMode != LayoutMode.XCX) {
                item.icon = scaleBitmap(item.icon, menuIconHeight);
                item.selectedIcon = scaleBitmap(item.selectedIcon, menuIconHeight);
            }

            this.menuItems.add(item);
            // Checked after each add, so this call stops once the list holds at least
            // maxMenuItems.
            if (this.menuItems.size() >= maxMenuItems) {
                break;
            }
        }
        layoutItems(true);
    }

    public void removeMenu(String title){
        if(TextUtils.isEmpty(title)){
            return;
        }
        for(MenuItem2 item : menuItems){
            if(TextUtils.equals(title, item.title)){
                // Breaking right after the removal matters: the for-each iterator would throw
                // ConcurrentModificationException if the loop went on.
                menuItems.remove(item);
                break;
            }
        }
        layoutItems(true);
    }

    public void clearMenus() {
        menuItems.clear();
        autoMenuTint = true;
        layoutItems(true);
    }

    /** An item built with only bitmap shows that bitmap as its icon. */
    public void setTitleItem(TitleItem item, boolean scroll) {
        // Also covers items built with only a bitmap.
        if (item.icon == null) item.icon = item.bitmap;
        setTitle(item, scroll);
    }

    /** Back to the default look: normal layout, light colours, default title colour, divider shown. */
    public void resetTitleStyle() {
        titleColorCustomized = false;
        showDivider = true;
        // setLayoutMode does nothing when already in NORMAL. setColorMode always re-applies LIGHT,
        // which clears autoMenuTint.
        setLayoutMode(LayoutMode.NORMAL);
        setColorMode(ColorMode.LIGHT);
    }

    /** resetTitleStyle, and drops the background image and colour too. */
    public void resetTitleBar() {
        // The redraw comes from the calls that follow.
        bgBitmap = null;
        clearBgColor();
        resetTitleStyle();
    }

    public boolean setTransparency(int alpha) {
        // Outside IMMERSION the value is left as it is and false is returned. A negative value is
        // rejected and a value above 100 is clamped, so 150 becomes 100. Returns true only if the
        // stored value changed.
        if (layoutMode != LayoutMode.IMMERSION) {
            return false;
        }
        if (alpha < 0) return false;
        alpha = Math.max(alpha, 0);
        alpha = Math.min(alpha, 100);
        if (transparency == alpha) {
            return false;
        }
        transparency = alpha;
        postInvalidate();
        return true;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
        // Cancelling snaps any running title slide to its end positions.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        autoMenuTint = false;
        if (colorMode == ColorMode.DARK) {
            // DARK hides the divider. Switching back to LIGHT does not show it again.
            showDivider = false;
        }
        refreshColors();
        refreshPaints();
        // The layout request leads to onMeasure and layoutItems. The delegate is told whether the
        // status text should suit a LIGHT bar.
        requestLayout();
        postInvalidate();
        setStatusTextMode(colorMode == ColorMode.LIGHT);
    }

    public ColorMode getColorMode() {
        return this.colorMode;
    }

    public void setLayoutMode(LayoutMode mode) {
        // Setting the same mode again does nothing.
        if (mode == layoutMode) return;
        this.layoutMode = mode;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Colours are resolved again because XCX ignores the custom background and title colours.
        // The layout request reruns layoutItems for the new mode's geometry.
        refreshColors();
        refreshPaints();
        requestLayout();
        postInvalidate();
    }

    public LayoutMode getLayoutMode() {
        return this.layoutMode;
    }

    public void setStatusBarHeightInPx(int statusBarHeightPx) {
        this.statusBarHeight = statusBarHeightPx;
        // Measure and layout run again so every offset picks up the new height.
        requestLayout();
    }

    public int getStatusBarHeightInPx() {
        return this.statusBarHeight;
    }

    public void setOnXCXMenuClickListener(MenuDisplayer displayer) {
        this.menuDisplayer = displayer;
    }

    public void setStatusBarBgColor(int color) {
        statusBarBgColor = color;
        postInvalidate();
    }

    public void setShowBackBtn(boolean bShow) {
        // The click-area list depends on this flag, so layout runs again.
        showBackButton = bShow;
        layoutItems(true);
    }

    public void setBgBmp(Bitmap bitmap) {
        // No layout is needed. Passing null returns to the colour fill and shows the divider again
        // in NORMAL.
        bgBitmap = bitmap;
        postInvalidate();
    }

    public void setBgColor(@ColorInt int bgColor) {
        customBgColor = bgColor;
        hasCustomBg = true;
        refreshColors();
        refreshPaints();
        postInvalidate();
    }

    public void clearBgColor() {
        // Does nothing when no custom colour is set.
        if (hasCustomBg) {
            customBgColor = 0;
            hasCustomBg = false;
            refreshColors();
            refreshPaints();
            postInvalidate();
        }
    }

    /**
     * 文字标题是否自动轮播，默认false
     */
    public void setTitleAutoScroll(boolean titleAutoScroll) {
        // Only stores the flag. Scrolling begins at the next message-100 tick, which attach and
        // each title layout queue.
        this.titleAutoScroll = titleAutoScroll;
        postInvalidate();
    }

    public void setTitleTextColor(int titleTextColor) {
        // A colour equal to the one in use is ignored.
        if (this.titleTextColor == titleTextColor) {
            return;
        }
        this.titleTextColor = titleTextColor;
        customTitleTextColor = titleTextColor;
        titleColorCustomized = true;
        refreshPaints();
        postInvalidate();
    }

    private StatusBarDelegate statusBarDelegate;

    public void setStatusBarDelegate(StatusBarDelegate statusBarDelegate) {
        this.statusBarDelegate = statusBarDelegate;
    }

    public void setShowBottomDividerLine(boolean bShow) {
        // The XOR is true only when the value differs, so an unchanged value causes no redraw.
        if (showDivider ^ bShow) {
            showDivider = bShow;
            postInvalidate();
        }
    }

    // =============================================================================================

    private int dp(int dp) {
        // Uses the default display density, so no Context is needed and it can run in field
        // initialisers.
        return DisplayUtils.dpToPxDefault(dp);
    }

    private int sp(int sp) {
        return DisplayUtils.spToPx(getContext(), sp);
    }

    private int getScreenWidth() {
        return DisplayUtils.getScreenWidth(getContext());
    }

    //    |<------ measured width ------>|
    //    |<--l-->|                        |
    //    |-------|------------------------|
    //   0| back  |            title       |
    //    |-------|------------------------|
    private String ellipsize(String text, int maxTitleWidth) {
        // Shortens recursively: it strips the ellipsis, drops one character, adds the ellipsis
        // again and measures again until the text fits. "Shopping" can become "Shoppin...", then
        // "Shoppi...", and so on. Once only the ellipsis is left, that is returned even if it does
        // not fit. A width of 0 or less returns the text unchanged.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replace(ellipsis, ""))
                || maxTitleWidth <= 0) {
            return text;
        }
        Pair<Integer, Integer> textInfo = measureText(text, titleTextSize);
        if (textInfo.first > maxTitleWidth) {
            String reduceSize = text.replace(ellipsis, "");
            reduceSize = reduceSize.substring(0, reduceSize.length() - 1);
            String newText = reduceSize + ellipsis;
            return ellipsize(newText, maxTitleWidth);
        } else {
            return text;
        }
    }

    private Pair<Integer, Integer> measureText(String text, int textSize) {
        if (TextUtils.isEmpty(text)) {
            return new Pair<>(0, 0);
        }
        // A new TextPaint is made for each call, and the width comes from the tight glyph bounds,
        // not the advance width.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // This side effect updates textDescent for layoutTitles. Empty text returns (0, 0) and
        // leaves it unchanged.
        textDescent = paint.getFontMetricsInt().descent;
        return new Pair<>(bounds.width(), bounds.height());
    }

    private int withAlpha(@ColorInt int baseColor, int alpha) {
        // Replaces only the alpha and keeps the red, green and blue parts.
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor));
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        Bitmap resultBmp = bitmap;
        int width = resultBmp.getWidth();
        int height = resultBmp.getHeight();
        // Only shrinks, keeping the aspect ratio: 120x60 with maxSize 30 becomes 60x30. A bitmap
        // no taller than maxSize is returned as it is.
        if (height > maxSize) {
            resultBmp = Bitmap.createScaledBitmap(resultBmp, (int) (width * 1.f * maxSize / height), maxSize, true);
        }
        return resultBmp;
    }
}
